/*
 * Ends a Bluetooth LE scan: clears the scanning flag and stops the scan with the same callback
 * that started it.
 */
package com.meldafen;

import android.view.View;

class BleStopScanTask implements Runnable {

	final RealTimeActivity activity;

	BleStopScanTask(RealTimeActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.scanning = false;
		activity.bluetoothAdapter.stopLeScan(activity.scanCallback);
		// The bar is null until the device dialog has been opened once.
		if (activity.bleProgressBar != null) {
			activity.bleProgressBar.setVisibility(View.GONE);
		}
	}

}
