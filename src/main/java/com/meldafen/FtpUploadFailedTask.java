/*
 * Shows a long toast saying the file upload failed; the uploader posts it to the UI thread with
 * the application context.
 */
package com.meldafen;

import android.content.Context;
import android.widget.Toast;

/**
 * Run on the UI thread when an FTP upload failed, so the user does not take the record as sent.
 */
class FtpUploadFailedTask implements Runnable {

	private final Context context;

	FtpUploadFailedTask(Context context) {
		this.context = context;
	}

	public void run() {
		Toast.makeText(context, "上传文件失败", Toast.LENGTH_LONG).show();
	}
}
