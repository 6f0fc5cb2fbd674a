/*
 * Save button on the result screen. It assigns a new ECG number code, saves through the activity,
 * writes the ECG file for the current device type and then picks the next screen. With an
 * institution bean it may start an FTP upload, then either opens the institution's URL scheme or
 * opens AnalysisActivity, and finishes. Without a bean it opens AnalysisActivity when stored
 * credentials and auto-login are present, and otherwise opens LoginActivity for a result.
 */
package com.meldafen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.meldafen.constants.UtilConstants;
import com.meldafen.utils.EcgFile;
import com.meldafen.utils.StringUtils;

class SaveClickListener implements android.view.View.OnClickListener {

	final ResultActivity activity;
	
	SaveClickListener(ResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.fileCode = StringUtils.getEcgNubmerCode();
		activity.saveToFile();
		// Appending "" turns the code into a string whatever its type, so the file is named
		// code.ecg.
		String fileCode = activity.fileCode + "";
		if (194 == UtilConstants.DEVICE_TYPE) {
			activity.fileName = EcgFile.create(activity.ecgDatas, fileCode + ".ecg");			
		} else {
			activity.fileName = EcgFile.create_191(activity.ecgDatas191, fileCode
					+ ".ecg");			
		}
		if (UtilConstants.institBean != null) {
			String nextUrl = UtilConstants.institBean.getFtpUrl();
			if (nextUrl != null && !nextUrl.equals("")) {
				new SaveFtpUploadThread(this).start();
			}
			// An isAnalysis value of 0 hands the file to another app through its URL scheme
			// instead of analysing it here.
			if (UtilConstants.institBean.getIsAnalysis() == 0) {
				Intent intent = new Intent();
				nextUrl = UtilConstants.institBean.getUrlSchemes() + "ECGFile="
						+ activity.fileName + "&ECGImage="
						+ StringUtils.ECG_FILEPATH + activity.fileCode
						+ "_temp.png" + "&result=";
				intent.setData(Uri.parse(nextUrl));
				activity.startActivity(intent);				
			} else {
				Intent intent = new Intent();
				intent.putExtra("fileName", activity.fileName);
				intent.putExtra("code", activity.fileCode);
				intent.setClass(activity,
						AnalysisActivity.class);
				activity.startActivity(intent);
			}
			activity.finish();

		} else {
			// 页面跳转，直到跳转到分析界面
			if ("".equals(UtilConstants.uName) || "".equals(UtilConstants.uPwd)
					|| !"1".equals(UtilConstants.isAutoLogin)) {
				// 跳转到登录界面
				Intent intent = new Intent();
				intent.putExtra("fileName", activity.fileName);
				intent.putExtra("code", activity.fileCode);
				intent.setClass(activity, LoginActivity.class);
				// Request code 1 brings the login outcome back to this activity, which is why it
				// is not finished on this branch.
				activity.startActivityForResult(intent, 1);
			} else {
				Intent intent = new Intent();
				intent.putExtra("fileName", activity.fileName);
				intent.putExtra("code", activity.fileCode);
				intent.setClass(activity, AnalysisActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
		}		

	}

	
}
