/*
 * Dismisses the AlertDialog it was built with when the bound view is clicked, and leaves the
 * CopyOfResultActivity it holds untouched.
 */
package com.meldafen;

import android.app.AlertDialog;
import android.view.View;

class CopyResultDismissListener implements View.OnClickListener {

	private final AlertDialog dialog;
	final CopyOfResultActivity copyOfResultActivity;

	CopyResultDismissListener(CopyOfResultActivity activity,
			AlertDialog alertDialog) {

		this.copyOfResultActivity = activity;
		this.dialog = alertDialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
