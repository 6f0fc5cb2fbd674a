/*
 * Timer job that runs the activity's saveToFile on the timer's own thread when it fires.
 */
package com.meldafen;

import java.util.TimerTask;

class SaveFileTask extends TimerTask {
	final CopyOfResultActivity activity;

	SaveFileTask(CopyOfResultActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.saveToFile();
	}
}
