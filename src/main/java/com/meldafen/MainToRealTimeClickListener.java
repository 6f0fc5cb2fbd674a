/*
 * Opens the real-time screen, RealTimeActivity, from the main screen with an explicit intent when
 * clicked.
 */
package com.meldafen;

import android.content.Intent;
import android.view.View;

class MainToRealTimeClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainToRealTimeClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, RealTimeActivity.class);
		activity.startActivity(intent);
	}
}
