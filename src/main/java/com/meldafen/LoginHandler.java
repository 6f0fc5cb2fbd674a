/*
 * Shows the login outcome from LoginThread's messages, on the looper of the thread that created
 * this handler. What 0 reports success, sets result code 1 and closes the login screen. Any other
 * value shows the bundle's msg text.
 */
package com.meldafen;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LoginHandler extends Handler {

	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			Toast.makeText(activity, "登陆成功!", Toast.LENGTH_LONG).show();
			activity.setResult(1);
			activity.finish();
		} else {
			Toast.makeText(activity, msg.getData().getString("msg"),
					Toast.LENGTH_LONG).show();
		}
	}
}
