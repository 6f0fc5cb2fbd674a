/*
 * Runs the VersionManager version check and prompt for MainActivity on its own thread, leaving the
 * caller's thread free.
 */
package com.meldafen;

import com.meldafen.version.VersionManager;

class MainVersionCheckThread extends Thread {

	final MainActivity activity;

	MainVersionCheckThread(MainActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		new VersionManager(activity).checkVersionAndPrompt();
	}
}
