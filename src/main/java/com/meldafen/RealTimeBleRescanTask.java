/*
 * Restarts the Bluetooth LE scan by stopping and starting it, then schedules itself again.
 */
package com.meldafen;

class RealTimeBleRescanTask implements Runnable {

	final RealTimeActivity activity;

	RealTimeBleRescanTask(RealTimeActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.scanLeDevice(false);
		activity.scanLeDevice(true);
		// Reposting makes it repeat every 5000 ms until its callbacks are removed from
		// activity.handler.
		activity.handler.postDelayed(this, 5000L);
	}
}
