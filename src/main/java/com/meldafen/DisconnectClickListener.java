/*
 * Disconnect button in the BLE device dialog. It stops an active LE scan, closes the BLE helper if
 * a device was connected, resets the button image and the saved MAC, and then always dismisses the
 * dialog.
 */
package com.meldafen;

import android.view.View;

import com.meldafen.constants.UtilConstants;

class DisconnectClickListener implements View.OnClickListener {

	final BleDeviceDialogClickListener parent;
	
	DisconnectClickListener(BleDeviceDialogClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		if (parent.activity.scanning) {
			parent.activity.bluetoothAdapter.stopLeScan(parent.activity.scanCallback);
			parent.activity.scanning = false;
		}
		if (parent.activity.initialized) {
			// 断开设备
			parent.activity.progressDialog.setMessage("正在断开设备...");
			parent.activity.progressDialog.show();
			// paused is set before closing, so DeviceConnectTask will not reconnect when the
			// device shows up in a later scan.
			parent.activity.paused = true;
			parent.activity.bleHelper.close();
			parent.activity.initialized = false;
			parent.activity.bleButton.setBackgroundResource(R.drawable.greensp);
			parent.activity.progressDialog.dismiss();
			// Clearing deviceMac means no scanned device matches the saved address any more.
			UtilConstants.deviceMac = "";

		}
		parent.activity.alertDialog.dismiss();
	}
}
