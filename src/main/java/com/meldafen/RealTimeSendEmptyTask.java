package com.meldafen;

import java.util.TimerTask;

class RealTimeSendEmptyTask extends TimerTask {

	final RealTimeActivity activity;

	RealTimeSendEmptyTask(RealTimeActivity activity1) {
		super();
		activity = activity1;
	}

	public void run() {
		activity.handler.sendEmptyMessage(6);
	}
}
