/*
 * Dialog button handler that only dismisses the dialog it belongs to, whatever button was pressed.
 */
package com.meldafen;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final CopyOfResultActivity activity;

	DismissDialogListener(CopyOfResultActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
