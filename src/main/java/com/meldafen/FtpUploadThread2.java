package com.meldafen;

import com.meldafen.constants.UtilConstants;
import com.meldafen.utils.FtpUitl;

class FtpUploadThread2 extends Thread {

	final SaveClickListener owner;
	
	FtpUploadThread2(SaveClickListener saveClickListener) {
		this.owner = saveClickListener;
	}

	@Override
	public void run() {
		// Uploads the saved .ecg file. Any exception ends the thread without a report.
		try {
			FtpUitl.uploadFile(
					UtilConstants.institBean.getFtpUrl(),
					UtilConstants.institBean
							.getFtpUser(), UtilConstants.institBean
							.getFtpPwd(), owner.activity.fileName);
		} catch (Exception e) {

		}
	}
	
}
