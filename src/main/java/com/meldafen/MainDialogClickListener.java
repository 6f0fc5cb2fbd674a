/*
 * Dialog button listener for MainActivity whose onClick takes no action.
 */
package com.meldafen;

import android.content.DialogInterface;

class MainDialogClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	MainDialogClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {

	}
}
