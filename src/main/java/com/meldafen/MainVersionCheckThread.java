package com.meldafen;

import com.meldafen.version.VersionManager;

class MainVersionCheckThread extends Thread {

	final MainActivity activity;

	MainVersionCheckThread(MainActivity activity1) {
		super();
		activity = activity1;
	}

	public void run() {
		new VersionManager(activity).checkVersionAndPrompt();
	}
}
