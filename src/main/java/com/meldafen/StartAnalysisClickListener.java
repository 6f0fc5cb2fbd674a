/*
 * Click handler that saves the activity's ECG data to a file named after a newly generated code.
 * It then starts a screen for result, passing that file name and code.
 */
package com.meldafen;

import android.content.Intent;
import android.view.View;

import com.meldafen.utils.EcgFile;
import com.meldafen.utils.SharePreferUtil;
import com.meldafen.utils.StringUtils;

class StartAnalysisClickListener implements View.OnClickListener {
	final CopyOfResultActivity activity;

	StartAnalysisClickListener(CopyOfResultActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.code = StringUtils.getEcgNubmerCode();
		activity.fileName = EcgFile.create(activity.ecgData, activity.code + ".ecg");
		// Login opens with request code 1 when either credential is empty or auto-login is not
		// stored as "1". Otherwise analysis opens directly with request code 2.
		if ("".equals(activity.username) || "".equals(activity.password) || !"1".equals(SharePreferUtil
				.getParamValue(activity, "isAutoLogin"))) {
			Intent intent = new Intent();
			intent.putExtra("fileName", activity.fileName);
			intent.putExtra("code", activity.code);
			intent.setClass(activity, LoginActivity.class);
			activity.startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent();
			intent.putExtra("fileName", activity.fileName);
			intent.putExtra("code", activity.code);
			intent.setClass(activity, AnalysisActivity.class);
			activity.startActivityForResult(intent, 2);
		}
	}

}
