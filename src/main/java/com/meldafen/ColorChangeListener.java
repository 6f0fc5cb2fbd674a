/*
 * Click handler that starts recording on the real-time screen. It sets recording to true, turns
 * the title button black with white text and switches every ECG surface view's trace to yellow.
 */
package com.meldafen;

import android.graphics.Color;
import android.view.View;

import com.meldafen.widget.EcgSurfaceView;

class ColorChangeListener implements View.OnClickListener {

	final CopyOfRealTimeActivity activity;
	
	ColorChangeListener(CopyOfRealTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.titleButton.setBackgroundColor(Color.BLACK);
		activity.titleButton.setTextColor(Color.WHITE);
		activity.recording = true;
		for (EcgSurfaceView ev : activity.surfaceViews) {
			ev.setDrawLineColor(Color.YELLOW);
		}
	}
}
