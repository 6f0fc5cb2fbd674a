/*
 * Dialog button listener whose click does nothing, so the dialog just closes with no further
 * action.
 */
package com.meldafen;

import android.content.DialogInterface;

class EmptyDialogListener implements android.content.DialogInterface.OnClickListener {

	final AnalysisActivity activity;
	
	EmptyDialogListener(AnalysisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
