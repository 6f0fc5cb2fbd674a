/*
 * Dialog button handler that hands the user's confirmation to its CopyOfResultActivity, which
 * starts the upload; the dialog and the button index are ignored.
 */
package com.meldafen;

import android.content.DialogInterface;

class CopyResultUploadConfirmListener implements DialogInterface.OnClickListener {
	final CopyOfResultActivity activity;

	CopyResultUploadConfirmListener(CopyOfResultActivity activity) {
		this.activity = activity;
	}

	/**
	 * Starts upload type 1 and passes an empty remark.
	 */
	public void onClick(DialogInterface dialog, int which) {
		activity.uploadFile(1, "");
	}

}
