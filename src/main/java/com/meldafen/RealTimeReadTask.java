/*
 * Timer task that replays an ECG file. Each tick reads up to sampleRate bytes from
 * activity.fileStream, passes them to ecgView and signals activity.handler.
 */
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
		byte buffer[] = new byte[activity.sampleRate];
		// Stays -1 at the end of the stream or when the read throws, and then the tick does
		// nothing.
		int readCount = -1;
		try {
			readCount = activity.fileStream.read(buffer,
					0, activity.sampleRate);
		} catch (Exception e) {
		}
		if (readCount != -1) {
			// At 128, the parser gets the number of bytes read and message 7 follows. Any other
			// rate uses the _191 parser and message 191.
			if (activity.sampleRate == 128) {
				EcgFileHelp.handle_dat_pack(buffer, readCount,
						activity.ecgView);
				activity.handler.sendEmptyMessage(7);
			} else {
				EcgFileHelp.handle_dat_pack_191(buffer, activity.ecgView);
				activity.handler.sendEmptyMessage(191);
			}
		}
	}
}
