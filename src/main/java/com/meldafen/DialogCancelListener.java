/*
 * Lets a button inside a custom AlertDialog close that dialog: each click dismisses the dialog
 * passed at construction and does nothing else.
 */
package com.meldafen;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {

	final ImageViewActivity activity;
	private final AlertDialog dialog;

	DialogCancelListener(ImageViewActivity imageViewActivity,
			AlertDialog alertDialog) {

		this.activity = imageViewActivity;
		this.dialog = alertDialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();

	}
}
