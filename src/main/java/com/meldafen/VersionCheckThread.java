/*
 * Background thread that builds a VersionManager for the real-time activity and runs its
 * check-and-prompt step off the UI thread.
 */
package com.meldafen;

import com.meldafen.version.VersionManager;

class VersionCheckThread extends Thread {

	final RealTimeActivity activity;

	VersionCheckThread(RealTimeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		VersionManager versionManager = new VersionManager(activity);
		versionManager.checkVersionAndPrompt();
	}

}
