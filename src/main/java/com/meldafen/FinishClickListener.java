/*
 * Click listener that closes the result screen by finishing its activity.
 */
package com.meldafen;

import android.view.View;

class FinishClickListener implements android.view.View.OnClickListener {

	final ResultActivity activity;
	
	FinishClickListener(ResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
