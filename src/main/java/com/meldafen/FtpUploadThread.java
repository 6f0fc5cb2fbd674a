/*
 * Uploads the analysis file named by analysisActivity.fileName to the FTP server from the stored
 * institution settings, on a background thread. An exception counts as a failed upload. Only a
 * failure runs FtpUploadFailedTask on the UI thread; success is silent.
 */
package com.meldafen;

import com.meldafen.constants.UtilConstants;
import com.meldafen.utils.FtpUitl;

class FtpUploadThread extends Thread {

	final AnalysisClickListener owner;

	FtpUploadThread(AnalysisClickListener analysisClickListener) {
		super();
		owner = analysisClickListener;
	}

	public void run() {
		boolean uploaded = false;
		try {
			uploaded = FtpUitl.uploadFile(UtilConstants.institBean.getFtpUrl(),
					UtilConstants.institBean.getFtpUser(),
					UtilConstants.institBean.getFtpPwd(), owner.analysisActivity.fileName);
		} catch (Exception e) {
		}
		if (!uploaded) {
			owner.analysisActivity.runOnUiThread(new FtpUploadFailedTask(owner.analysisActivity
					.getApplicationContext()));
		}
	}
}
