package com.meldafen;

import android.content.Intent;
import android.view.View;

class MainToRealTimeClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainToRealTimeClickListener(MainActivity activity1) {
		activity = activity1;
	}

	public void onClick(View paramView) {
		Intent intent = new Intent();
		intent.setClass(activity, RealTimeActivity.class);
		activity.startActivity(intent);
	}
}
