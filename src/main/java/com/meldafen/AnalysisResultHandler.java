/*
 * Main-thread handler that shows the outcome of AnalysisUploadThread. Message 0 fills the
 * indicator text with the measured values from the activity's analysis result and puts its
 * diagnosis text in the prompt. Any other code shows a long failure toast.
 */
package com.meldafen;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AnalysisResultHandler extends Handler {

	final AnalysisActivity activity;
	
	AnalysisResultHandler(AnalysisActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The upload thread sends 0 only after it has stored a fully set analysisResult on the
		// activity, so every getter below reads a value from the latest reply.
		if (msg.what == 0) {
			StringBuilder sb = new StringBuilder();
			sb.append(" 心率:");
			sb.append(activity.analysisResult.getHeartRate()).append("bmp");
			sb.append("   P/QRS时限: ");
			sb.append(activity.analysisResult.getPwaveT()).append("/")
					.append(activity.analysisResult.getqRSwaveT()).append("ms ");
			sb.append("\n PR/QT/QC间期:");
			sb.append(activity.analysisResult.getpR()).append("/")
					.append(activity.analysisResult.getqT()).append("/")
					.append(activity.analysisResult.getqTc()).append("ms");
			sb.append("  P/QRS/T电轴: ");
			sb.append(activity.analysisResult.getPwaveAxis()).append("/")
					.append(activity.analysisResult.getqRSwaveT()).append("/")
					.append(activity.analysisResult.getTwaveAxis());
			activity.indicatorText.setText(sb.toString());
			activity.promptText.setText(activity.analysisResult.getdGSResult());
		} else {
			// Code 1 lands here. The upload thread sends it for an empty reply, a non-zero RepCode
			// or any exception.
			Toast.makeText(activity, "分析失败!", Toast.LENGTH_LONG).show();
		}
	}
}
