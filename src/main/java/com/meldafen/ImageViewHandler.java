/*
 * Maps message codes posted to the ImageViewActivity's handler to UI work on the handler's thread.
 * Codes 0 and 2 show an upload-success toast, and 3 shows a doctor-submission toast. Code 8
 * dismisses menuPopup, and unknown codes are ignored.
 */
package com.meldafen;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ImageViewHandler extends Handler {

	final ImageViewActivity activity;

	ImageViewHandler(ImageViewActivity imageViewActivity) {
		this.activity = imageViewActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			Toast.makeText(this.activity, "上传文件成功!", Toast.LENGTH_LONG).show();
		} else if (msg.what == 2) {
			Toast.makeText(this.activity, "上传文件成功!", Toast.LENGTH_LONG).show();
			// Code 2 chains straight into reqDoctor after the upload toast.
			this.activity.reqDoctor();
		} else if (msg.what == 3) {
			Toast.makeText(this.activity, "提交给医生成功!", Toast.LENGTH_LONG).show();
		} else if (msg.what == 1) {
			// Code 1 carries its text in the message data under the "msg" key.
			Toast.makeText(this.activity, msg.getData().getString("msg"), Toast.LENGTH_LONG)
					.show();
		} else if (msg.what == 8) {
			activity.menuPopup.dismiss();
		}
	}
}
