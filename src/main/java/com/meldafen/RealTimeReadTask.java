package com.meldafen;

import com.meldafen.utils.EcgFileHelp;

import java.util.TimerTask;

class RealTimeReadTask extends TimerTask {

	final RealTimeActivity activity;

	RealTimeReadTask(RealTimeActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		byte readSize[] = new byte[activity.sampleRate];
		int readSizeInRead = -1;
		try {
			readSizeInRead = activity.fileStream.read(readSize,
					0, activity.sampleRate);
		} catch (Exception e) {
		}
		if (readSizeInRead != -1) {
			if (activity.sampleRate == 128) {
				EcgFileHelp.handle_dat_pack(readSize, readSizeInRead,
						activity.ecgView);
				activity.handler.sendEmptyMessage(7);
			} else {
				EcgFileHelp.handle_dat_pack_191(readSize, activity.ecgView);
				activity.handler.sendEmptyMessage(191);
			}
		}
	}
}
