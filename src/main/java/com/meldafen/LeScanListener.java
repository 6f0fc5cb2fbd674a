/*
 * LE scan callback that posts each found device to the UI thread as an AddDeviceTask, since the
 * list adapter is changed and refreshed there.
 */
package com.meldafen;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class LeScanListener implements BluetoothAdapter.LeScanCallback {
	
	final CopyOfRealTimeActivity activity;
	
	LeScanListener(CopyOfRealTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi,
			byte[] scanRecord) {
		activity.runOnUiThread(new AddDeviceTask(this, device));
	}
}
