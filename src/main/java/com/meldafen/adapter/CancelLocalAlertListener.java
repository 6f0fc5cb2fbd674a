/*
 * Button handler for a dialog shown from EcgLocalFileInfosAdapter; a click changes no file,
 * database row or list entry.
 */
package com.meldafen.adapter;

import android.content.DialogInterface;

class CancelLocalAlertListener implements DialogInterface.OnClickListener{
	final EcgLocalFileInfosAdapter adapter;

	CancelLocalAlertListener(EcgLocalFileInfosAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Empty on purpose. The dialog button dismisses the dialog by itself.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
