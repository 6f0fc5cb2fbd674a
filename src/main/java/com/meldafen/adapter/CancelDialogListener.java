/*
 * Negative-button handler for the delete confirmation; it takes no action, so the record stays.
 */
package com.meldafen.adapter;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener{
	final EcgFileInfosAdapter adapter;

	CancelDialogListener(EcgFileInfosAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
