package com.meldafen;

import com.meldafen.version.VersionManager;

class RealTimeVersionCheckThread extends Thread {

	final RealTimeActivity activity;

	RealTimeVersionCheckThread(RealTimeActivity activity1) {
		super();
		activity = activity1;
	}

	public void run() {
		new VersionManager(activity).checkVersionAndPrompt();
	}
}
