/*
 * Click listener that opens MainActivity from the real-time screen with an explicit intent,
 * without finishing the current activity.
 */
package com.meldafen;

import android.content.Intent;
import android.view.View;

class MainNavListener implements View.OnClickListener {

	final CopyOfRealTimeActivity activity;
	
	MainNavListener(CopyOfRealTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, MainActivity.class);
		activity.startActivity(intent);
	}
}
