/*
 * Runnable that clears the activity's scanning flag and stops its Bluetooth LE scan with the same
 * callback that started it.
 */
package com.meldafen;

class StopScanTask implements Runnable {
	final CopyOfRealTimeActivity activity;

	StopScanTask(CopyOfRealTimeActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.scanning = false;
		activity.bluetoothAdapter.stopLeScan(activity.scanCallback);
	}
}
