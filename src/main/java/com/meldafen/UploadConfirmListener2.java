package com.meldafen;

import android.content.DialogInterface;

class UploadConfirmListener2 implements DialogInterface.OnClickListener {
	final CopyOfResultActivity activity;

	UploadConfirmListener2(CopyOfResultActivity activity) {
		this.activity = activity;
	}

	/**
	 * Starts upload type 1 and passes an empty remark.
	 */
	public void onClick(DialogInterface dialog, int which) {
		activity.uploadFile(1, "");
	}

}
