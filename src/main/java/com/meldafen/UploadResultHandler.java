/*
 * Handler for upload results. When what is 0 it shows a success toast, sets result 1 and closes
 * the activity. Any other value shows a toast with the "msg" string from the message data.
 */
package com.meldafen;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UploadResultHandler extends Handler {
	final CopyOfResultActivity activity;

	UploadResultHandler(CopyOfResultActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			Toast.makeText(activity, "上传文件成功!", Toast.LENGTH_LONG).show();
			activity.setResult(1);
			activity.finish();
		} else {
			Toast.makeText(activity, msg.getData().getString("msg"), Toast.LENGTH_LONG).show();
		}
	}
}
