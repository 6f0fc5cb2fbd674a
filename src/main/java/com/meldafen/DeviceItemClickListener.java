/*
 * Handles a tap in the device popup. It closes the popup, stores the chosen device on the activity
 * and, unless a connection is pending, opens a GATT connection with autoConnect true and the
 * activity's gattCallback.
 */
package com.meldafen;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
	
	private final PopupWindow popup;
	
	final ShowDeviceListListener owner;
	
	DeviceItemClickListener(ShowDeviceListListener showDeviceListListener, PopupWindow window) {
		this.owner = showDeviceListListener;
		this.popup = window;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.popup.dismiss();
		owner.activity.device = owner.activity.deviceAdapter.getDevice(position);
		// GattHandler sets pending on connect and clears it on disconnect, so no second connection
		// is opened while one is live.
		if (!owner.activity.pending) {
			// 连接
			owner.activity.bluetoothGatt = owner.activity.device.connectGatt(
					owner.activity, true, owner.activity.gattCallback);	
			owner.activity.bluetoothGatt.connect();
		} 
	}
}
