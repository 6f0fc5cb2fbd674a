/*
 * Starts saving the ECG when the collect button is pressed: the title button turns orange,
 * collectPressed is set and ecgView is told to save. Nothing here clears these.
 */
package com.meldafen;

import android.view.View;

class RealTimeCollectClickListener implements View.OnClickListener {

	final RealTimeActivity activity;

	RealTimeCollectClickListener(RealTimeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.titleButton.setBackgroundResource(R.drawable.collet_orange);
		activity.titleButton.setTextColor(activity.getResources().getColor(R.color.orange));
		activity.collectPressed = true;
		activity.ecgView.setIsSave();
	}
}
