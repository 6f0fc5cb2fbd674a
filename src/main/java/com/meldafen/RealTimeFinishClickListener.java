/*
 * Closes the real-time screen when its finish button is clicked.
 */
package com.meldafen;

import android.view.View;

class RealTimeFinishClickListener implements View.OnClickListener {

	final RealTimeActivity activity;

	RealTimeFinishClickListener(RealTimeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
