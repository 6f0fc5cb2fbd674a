/*
 * Seek bar listener for file playback. Moving the bar updates the time label, and releasing it
 * restarts drawing from the chosen second on a fresh Timer.
 */
package com.meldafen;

import android.widget.SeekBar;

import com.meldafen.utils.StringUtils;

import java.util.Timer;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final RealTimeActivity activity;
	
	SeekBarListener(RealTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// progress is in milliseconds and integer division drops the rest, so 65900 shows as
		// secToTime(65).
		activity.currentTimeView.setText(StringUtils.secToTime(progress / 1000));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.progressDialog.setMessage("加载中...");
		activity.progressDialog.show();
		activity.counter = seekBar.getProgress() / 1000;
		activity.drawTask.cancel();
		// A cancelled Timer cannot schedule new tasks, so a new one is created. For example,
		// progress 5300 gives counter 5 and a start offset of 5 × 2000 = 10000.
		activity.timer.cancel();
		activity.timer = new Timer();
		activity.startDrawFileTask(activity.counter * 2000);
		activity.colseSeekBarView();
		activity.progressDialog.dismiss();
	}

}
