package com.meldafen;

class RealTimeBleRescanTask implements Runnable {

	final RealTimeActivity activity;

	RealTimeBleRescanTask(RealTimeActivity activity1) {
		activity = activity1;
	}

	public void run() {
		activity.scanLeDevice(false);
		activity.scanLeDevice(true);
		activity.handler.postDelayed(this, 5000L);
	}
}
