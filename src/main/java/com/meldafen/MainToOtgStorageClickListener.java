package com.meldafen;

import android.content.Intent;
import android.view.View;

class MainToOtgStorageClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainToOtgStorageClickListener(MainActivity activity1) {
		activity = activity1;
	}

	public void onClick(View paramView) {
		Intent intent = new Intent();
		intent.setClass(activity, OtgStorageActivity.class);
		activity.startActivity(intent);
	}
}
