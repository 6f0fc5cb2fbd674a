package com.meldafen;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
	final CopyOfResultActivity activity;

	FinishClickListener2(CopyOfResultActivity activity) {
		this.activity = activity;
	}

	/**
	 * Closes the result activity without setting a result code.
	 */
	public void onClick(View v) {
		activity.finish();
	}

}
