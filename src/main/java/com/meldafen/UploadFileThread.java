/*
 * Uploads the record's image and form fields for ImageViewActivity on a background thread and
 * reports the result to activity.handler. Success stores the returned file code in activity.result
 * and in the record's database row, where ApplyDrByEcgThread later reads it as FileCode. On
 * success the message is what 0, or 2 when uploadType is 2; any failure sends what 1. Each message
 * carries a text in the bundle, and the progress dialog is dismissed on every path.
 */
package com.meldafen;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.meldafen.constants.UtilConstants;
import com.meldafen.utils.SharePreferUtil;
import com.meldafen.utils.UpLoadFile;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class UploadFileThread extends Thread {

	private final int uploadType;
	final ImageViewActivity activity;

	UploadFileThread(ImageViewActivity activity, int uploadType) {
		super();
		this.activity = activity;
		this.uploadType = uploadType;
	}

	public void run() {

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("uName", SharePreferUtil.getUserName(activity));
		paramMap.put("uCode", SharePreferUtil.getParamValue(activity, "uCode"));
		paramMap.put("uPlatform", "11");
		// split takes a regular expression; for "/x/rec1.png" the first piece is "/x/rec1", and a
		// path with no match is kept whole before the suffix.
		paramMap.put("FileGroupCode",
				activity.result.getImgPath().split(".png")[0] + "123456");
		paramMap.put("Remark", activity.remark);
		paramMap.put("FileGroup", "1");
		paramMap.put("FileType", "5");

		Message msg = null;
		try {

			final String url = "https://api.medportal.example/Mobile/UploadFile";
			String jsonStr = UpLoadFile.upload(url, paramMap,
					activity.result.getImgPath());
			// Built before the reply check, so every path below sends a message unless the upload
			// call throws.
			msg = new Message();

			if (jsonStr != null && !"".equals(jsonStr)) {
				try {

					JSONObject jsonObject = new JSONObject(jsonStr);
					String success = "";
					String retMsg = "";
					if (jsonObject != null) {
						success = jsonObject.get("success").toString();
						retMsg = jsonObject.get("msg").toString();

					}
					if ("True".equals(success)) {
						msg.what = 0;
						// The what 2 value lets the handler tell this upload type apart from the
						// others.
						if (uploadType == 2) {
							msg.what = 2;
						}
						// Kept in memory as well as in the database, so later requests on this
						// record see the code at once.
						activity.result.setFileCode(retMsg);

						ContentValues contentvalues = new ContentValues();
						contentvalues.put("fileCode", retMsg);
						String[] args = { String.valueOf(activity.result
								.getId()) };
						UtilConstants.db.updateAnalysisResult(contentvalues,
								" _id=?", args);
					} else {
						msg.what = 1;
					}
					Bundle data = new Bundle();
					data.putString("msg", retMsg);
					msg.setData(data);
				} catch (JSONException e) {
					Bundle data = new Bundle();
					data.putString("msg", e.getMessage());
					msg.setData(data);
					msg.what = 1;
				}
			} else {
				Bundle data = new Bundle();
				// A null or empty reply sends a fixed upload-failed text.
				data.putString("msg", "上传文件失败");
				msg.setData(data);
				msg.what = 1;
			}
			activity.handler.sendMessage(msg);
		} catch (Exception e) {
			// An exception from the upload skips the message; only the dialog is dismissed.
			Log.e("", "", e);
		}
		activity.progressDialog.dismiss();

	}
}
