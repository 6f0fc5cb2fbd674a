/*
 * LE scan callback for the real-time screen. It ignores devices with no name. For names containing
 * "EL", it posts a DeviceConnectTask to the UI thread and records the signal strength by MAC in
 * UtilConstants.devRssiValues.
 */
package com.meldafen;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.meldafen.constants.UtilConstants;

class ScanCallback implements BluetoothAdapter.LeScanCallback {
	
	final RealTimeActivity activity;
	
	ScanCallback(RealTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		if (device == null || device.getName() == null) {
			return;
		}
		
		if (device.getName().contains("EL")) {
			activity.runOnUiThread(new DeviceConnectTask(this, device));	
			UtilConstants.devRssiValues.put(device.getAddress(), rssi);
		}
		
	}
	
}
