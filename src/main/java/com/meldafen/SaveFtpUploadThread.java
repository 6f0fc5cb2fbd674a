/*
 * Thread started by a SaveClickListener that uploads the activity's saved file to the FTP server
 * named in the global institBean, and posts a failure toast to the UI thread when the upload does
 * not succeed.
 */
package com.meldafen;

import com.meldafen.constants.UtilConstants;
import com.meldafen.utils.FtpUitl;

class SaveFtpUploadThread extends Thread {

	final SaveClickListener owner;
	
	SaveFtpUploadThread(SaveClickListener saveClickListener) {
		this.owner = saveClickListener;
	}

	@Override
	public void run() {
		// Uploads the saved .ecg file. A failed upload, or any exception, is reported to the user.
		boolean uploaded = false;
		try {
			// Host and credentials come from the global institBean; the file path is read from the
			// owning listener's activity when the thread runs.
			uploaded = FtpUitl.uploadFile(
					UtilConstants.institBean.getFtpUrl(),
					UtilConstants.institBean
							.getFtpUser(), UtilConstants.institBean
							.getFtpPwd(), owner.activity.fileName);
		} catch (Exception e) {

		}
		// uploaded stays false when uploadFile throws, e.g. when institBean is null, so failures
		// and exceptions both reach this branch.
		if (!uploaded) {
			owner.activity.runOnUiThread(new FtpUploadFailedTask(owner.activity
					.getApplicationContext()));
		}
	}
	
}
