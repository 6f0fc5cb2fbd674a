/*
 * Runs the VersionManager version check and prompt for RealTimeActivity on its own thread, apart
 * from the caller.
 */
package com.meldafen;

import com.meldafen.version.VersionManager;

class RealTimeVersionCheckThread extends Thread {

	final RealTimeActivity activity;

	RealTimeVersionCheckThread(RealTimeActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		new VersionManager(activity).checkVersionAndPrompt();
	}
}
