/*
 * Dialog button handler that calls uploadFile(1) on the held ImageViewActivity for whichever
 * button it is attached to.
 */
package com.meldafen;

import android.content.DialogInterface;

class UploadConfirmListener implements DialogInterface.OnClickListener {

	final ImageViewActivity activity;

	UploadConfirmListener(ImageViewActivity imageViewActivity) {
		this.activity = imageViewActivity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		this.activity.uploadFile(1);
	}
}
