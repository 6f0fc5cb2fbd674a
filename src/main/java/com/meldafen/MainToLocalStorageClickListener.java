/*
 * Opens the local storage screen from the main screen with an explicit intent to
 * LocalStorageActivity when the view is clicked.
 */
package com.meldafen;

import android.content.Intent;
import android.view.View;

class MainToLocalStorageClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainToLocalStorageClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, LocalStorageActivity.class);
		activity.startActivity(intent);
	}
}
