/*
 * Timer task that opens MainActivity from the logo screen when it fires; it does not finish the
 * logo activity.
 */
package com.meldafen;

import android.content.Intent;

import java.util.TimerTask;

class LogoSplashTask extends TimerTask {

	final LogoActivity activity;

	LogoSplashTask(LogoActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		Intent main = new Intent();
		main.setClass(activity, MainActivity.class);
		activity.startActivity(main);
	}
}
