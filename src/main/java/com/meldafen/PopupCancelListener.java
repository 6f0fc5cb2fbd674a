/*
 * Cancel button of the device popup. When a connection is pending it also disconnects: it drops
 * the GATT link, clears pending and resets the status icon. In every case it then closes the
 * popup.
 */
package com.meldafen;

import android.view.View;
import android.widget.PopupWindow;

class PopupCancelListener implements View.OnClickListener {

	final ShowDeviceListListener owner;
	
	private final PopupWindow popup;
	
	PopupCancelListener(ShowDeviceListListener owner, PopupWindow window) {
		this.owner = owner;
		this.popup = window;
	}

	@Override
	public void onClick(View v) {
		if (owner.activity.pending) {
			owner.activity.bluetoothGatt.disconnect();
			owner.activity.pending = false;
			owner.activity.bleStatusText.setBackgroundResource(R.drawable.greensp);
		}			
		
		popup.dismiss();
	}
}
