/*
 * Click handler tied to one CopyOfResultActivity; a click on the view it is set on finishes that
 * activity.
 */
package com.meldafen;

import android.view.View;

class CopyResultFinishClickListener implements View.OnClickListener {
	final CopyOfResultActivity activity;

	CopyResultFinishClickListener(CopyOfResultActivity activity) {
		this.activity = activity;
	}

	/**
	 * Closes the result activity without setting a result code.
	 */
	public void onClick(View v) {
		activity.finish();
	}

}
