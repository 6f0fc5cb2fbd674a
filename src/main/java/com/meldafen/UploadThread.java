/*
 * Thread that posts the saved ECG file with user and file-group form fields. It turns the server's
 * JSON reply into a message for the activity's handler: what 0 when success reads "True",
 * otherwise what 1 with a "msg" text. If the upload call throws, the error is only logged, no
 * message is sent, and the progress dialog still closes.
 */
package com.meldafen;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.meldafen.utils.SharePreferUtil;
import com.meldafen.utils.UpLoadFile;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class UploadThread extends Thread {
	final CopyOfResultActivity activity;
	private final String remark;
	private final int fileType;

	UploadThread(CopyOfResultActivity activity, String remark, int fileType) {
		this.activity = activity;
		this.remark = remark;
		this.fileType = fileType;
	}

	public void run() {
		String url = null;
		Map<String, String> params = new HashMap<String, String>();
		params.put("uName", activity.username);
		params.put("uCode", SharePreferUtil.getParamValue(activity, "uCode"));
		params.put("uPlatform", "11");
		params.put("FileGroup", "1");
		// The current milliseconds are followed by a fixed digit suffix; a time of 1000 ms gives
		// "1000123456".
		params.put("FileGroupCode", System.currentTimeMillis() + "123456");
		params.put("Remark", remark);
		// fileType 1 posts to the file-upload endpoint with FileType and an empty Title. Any other
		// value posts to the doctor-application endpoint with empty Name, Sex and Age.
		if (fileType == 1) {
			url = "https://open.ecgcloud.example/Mobile/UploadFile";
			params.put("FileType", "1");
			params.put("Title", "");
		} else {
			url = "https://open.ecgcloud.example/His/ApplyDrByEcg";
			params.put("Name", "");
			params.put("Sex", "");
			params.put("Age", "");
		}
		try {
			// upload takes a name inside ECG_FILEPATH; fileName is the saved file's absolute path
			String responseStr = UpLoadFile.upload(url, params, activity.code + ".ecg");
			Message message = new Message();
			if (responseStr != null && !"".equals(responseStr)) {
				try {
					JSONObject json = new JSONObject(responseStr);
					String success = "";
					String msg = "";
					if (json != null) {
						// A missing success or msg key throws JSONException, which the catch below
						// turns into what 1.
						success = json.get("success").toString();
						msg = json.get("msg").toString();
					}
					if ("True".equals(success)) {
						message.what = 0;
					} else {
						message.what = 1;
					}
					Bundle b = new Bundle();
					b.putString("msg", msg);
					message.setData(b);
				} catch (JSONException e) {
					Bundle b = new Bundle();
					b.putString("msg", e.getMessage());
					message.setData(b);
					message.what = 1;
				}
			} else {
				Bundle b = new Bundle();
				b.putString("msg", "登陆失败");
				message.setData(b);
				message.what = 1;
			}
			activity.handler.sendMessage(message);
		} catch (Exception e) {
			Log.e("", "", e);
		}
		activity.progressDialog.dismiss();
	}
}
