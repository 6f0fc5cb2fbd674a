package com.meldafen;

import android.content.DialogInterface;

class MainDialogClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	MainDialogClickListener(MainActivity activity1) {
		activity = activity1;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {

	}
}
