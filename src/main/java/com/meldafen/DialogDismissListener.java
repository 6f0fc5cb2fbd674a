/*
 * Dialog button handler that dismisses whichever dialog reported the click, whatever the button;
 * the held activity plays no part.
 */
package com.meldafen;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

	final ImageViewActivity activity;

	DialogDismissListener(ImageViewActivity imageViewActivity) {
		this.activity = imageViewActivity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
