package com.meldafen;

import android.view.View;

class RealTimeFinishClickListener implements View.OnClickListener {

	final RealTimeActivity activity;

	RealTimeFinishClickListener(RealTimeActivity activity1) {
		activity = activity1;
	}

	public void onClick(View paramView) {
		activity.finish();
	}
}
