/*
 * Runnable that the LE scan listener posts to the UI thread; it adds one scanned device to the
 * activity's device list and refreshes the list view.
 */
package com.meldafen;

import android.bluetooth.BluetoothDevice;

class AddDeviceTask implements Runnable {

	final LeScanListener callback;

	private final BluetoothDevice device;

	AddDeviceTask(LeScanListener callback, BluetoothDevice device) {
		this.callback = callback;
		this.device = device;
	}

	public void run() {
		callback.activity.deviceAdapter.addDevice(device);
		callback.activity.deviceAdapter.notifyDataSetChanged();
	}
}
