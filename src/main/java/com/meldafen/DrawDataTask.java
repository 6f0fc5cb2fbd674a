/*
 * Timer job that draws the activity's ECG data into its view, keeps a bitmap snapshot, then closes
 * the progress dialog.
 */
package com.meldafen;

import java.util.TimerTask;

class DrawDataTask extends TimerTask {
	final CopyOfResultActivity activity;

	DrawDataTask(CopyOfResultActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.dynamicView.DrawNewData(activity.ecgData, activity.ecgData[0].length);
		activity.bitmap = activity.dynamicView.toBitmap();
		activity.progressDialog.dismiss();
	}
}
