/*
 * Opens the OTG storage screen, OtgStorageActivity, from the main screen through an explicit
 * intent on click.
 */
package com.meldafen;

import android.content.Intent;
import android.view.View;

class MainToOtgStorageClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainToOtgStorageClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, OtgStorageActivity.class);
		activity.startActivity(intent);
	}
}
