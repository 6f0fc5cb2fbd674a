/*
 * Holds the MainActivity given at construction and finishes it on a click, whatever button index
 * arrives, so it belongs on the confirm button only.
 */
package com.meldafen;

import android.content.DialogInterface;

/**
 * The exit dialog's confirm button: closes the main menu.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ExitConfirmListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
