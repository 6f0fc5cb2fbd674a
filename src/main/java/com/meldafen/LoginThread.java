/*
 * Performs the login request off the UI thread. It always ends by dismissing the progress dialog
 * and sending one message to activity.handler: what 0 on success, or what 1 with a message text.
 * On success it saves the credentials, the server's code under "uCode" (later sent by the upload
 * and ECG request threads) and the two option flags. It also copies the login into UtilConstants.
 */
package com.meldafen;

import android.os.Bundle;
import android.os.Message;

import com.meldafen.constants.UtilConstants;
import com.meldafen.utils.HttpUtil;
import com.meldafen.utils.SharePreferUtil;

import org.json.JSONException;
import org.json.JSONObject;

class LoginThread extends Thread {

	final LoginButtonClickListener owner;

	LoginThread(LoginButtonClickListener loginButtonClickListener) {
		super();
		owner = loginButtonClickListener;
	}

	@Override
	public void run() {
		Message msg = new Message();
		String jsonStr = HttpUtil.login(owner.activity.userName,
				owner.activity.password);

		if (jsonStr != null && !"".equals(jsonStr)) {
			try {

				JSONObject jsonObject = new JSONObject(jsonStr);
				String success = "";
				String retMsg = "";
				if (jsonObject != null) {
					// get throws JSONException when a key is missing; that ends in the catch
					// below, which reports the parser's message.
					success = jsonObject.get("success").toString();
					retMsg = jsonObject.get("msg").toString();

				}
				if ("True".equals(success)) {
					SharePreferUtil.setUser(owner.activity, owner.activity.userName,
							owner.activity.password);
					SharePreferUtil
							.setParamValue(owner.activity, "uCode", jsonObject.getString("msg"));
					owner.activity.saveRememberPwd();
					owner.activity.saveAutoLogin();
					UtilConstants.uName = owner.activity.userName;
					UtilConstants.uPwd = owner.activity.password;
					// Kept as the string "1" or "0".
					UtilConstants.isAutoLogin = owner.activity.autoLogin ? "1" : "0";
					msg.what = 0;
				} else {
					Bundle data = new Bundle();
					data.putString("msg", retMsg);
					msg.setData(data);
					msg.what = 1;
				}
			} catch (JSONException e) {
				Bundle data = new Bundle();
				data.putString("msg", e.getMessage());
				msg.setData(data);
				msg.what = 1;
			}
		} else {
			// A null or empty reply reports a fixed login-failed text.
			Bundle data = new Bundle();
			data.putString("msg", "登陆失败");
			msg.setData(data);
			msg.what = 1;
		}
		owner.activity.progressDialog.dismiss();
		owner.activity.handler.sendMessage(msg);
	}
}
