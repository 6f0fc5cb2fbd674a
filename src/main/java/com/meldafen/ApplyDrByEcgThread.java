/*
 * Asks the server for a doctor's reading of the current ECG record on a background thread and
 * reports back to ImageViewActivity. The parameters come from stored login values and
 * activity.result, including the FileCode saved by UploadFileThread. When a reply arrives, it
 * sends activity.handler what 3 on success or what 1 otherwise, with the server's msg text in the
 * bundle. The progress dialog is dismissed on every path.
 */
package com.meldafen;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.meldafen.constants.UtilConstants;
import com.meldafen.utils.HttpUtil;
import com.meldafen.utils.SharePreferUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ApplyDrByEcgThread extends Thread {

	final ImageViewActivity activity;

	ApplyDrByEcgThread(ImageViewActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("uName", SharePreferUtil.getUserName(activity));
		paramMap.put("uCode", SharePreferUtil.getParamValue(activity, "uCode"));
		paramMap.put("uPlatform", "11");
		paramMap.put("FileGroupCode", "");
		paramMap.put("Remark", activity.remark);
		paramMap.put("FileCode", activity.result.getFileCode());
		paramMap.put("Name", activity.result.getName());

		// The female label gives "0"; any other value, null included, gives "1".
		if ("女".equals(activity.result.getSex())) {
			paramMap.put("Sex", "0");
		} else {
			paramMap.put("Sex", "1");
		}
		paramMap.put("Age", activity.result.getAge());

		Message msg = null;
		try {

			final String url = "https://api.medportal.example/His/ApplyDrByEcg";
			String jsonStr = HttpUtil.request(paramMap, url);

			// A null or empty reply sends no message; only the dialog is dismissed below.
			if (jsonStr != null && !"".equals(jsonStr)) {

				JSONObject jsonObject = new JSONObject(jsonStr);
				msg = new Message();
				String success = "";
				String retMsg = "";
				if (jsonObject != null) {
					success = jsonObject.get("success").toString();
					retMsg = jsonObject.get("msg").toString();

				}
				// The match is exact, so "true" counts as failure. On success the returned code
				// becomes drEcgCode, and isGetResult resets to "0" on the row whose _id is the
				// record id.
				if ("True".equals(success)) {
					msg.what = 3;
					ContentValues contentvalues = new ContentValues();
					contentvalues.put("drEcgCode", retMsg);
					contentvalues.put("isGetResult", "0");
					String[] args = { String.valueOf(activity.result.getId()) };
					UtilConstants.db.updateAnalysisResult(contentvalues,
							" _id=?", args);
				} else {
					msg.what = 1;
				}
				Bundle data = new Bundle();
				data.putString("msg", retMsg);
				msg.setData(data);
				activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			Log.e("", "", e);
		}
		activity.progressDialog.dismiss();
	}
}
