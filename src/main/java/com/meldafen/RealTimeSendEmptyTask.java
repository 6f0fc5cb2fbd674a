/*
 * Timer task that sends empty message 6 to activity.handler on each tick, so the handler's work
 * for it runs on the handler's thread.
 */
package com.meldafen;

import java.util.TimerTask;

class RealTimeSendEmptyTask extends TimerTask {

	final RealTimeActivity activity;

	RealTimeSendEmptyTask(RealTimeActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		activity.handler.sendEmptyMessage(6);
	}
}
