/*
 * Checks the typed login fields and starts the login request. The trimmed values go onto the
 * activity, where LoginThread reads them.
 */
package com.meldafen;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

class LoginButtonClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginButtonClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.userName = activity.nameEdit.getText().toString().trim();
		activity.password = activity.pwdEdit.getText().toString().trim();

		// After trimming, a user name must be 6 to 20 characters and a password 6 to 50; "abcde"
		// fails with the user name toast.
		if (activity.userName == null || activity.userName == ""
				|| activity.userName.length() < 6
				|| activity.userName.length() > 20) {
			Toast.makeText(activity, "用户名格式不正确!", Toast.LENGTH_LONG).show();
		} else if (activity.password == null || activity.password == ""
				|| activity.password.length() < 6
				|| activity.password.length() > 50) {
			Toast.makeText(activity, "提示密码长度不正确!", Toast.LENGTH_LONG).show();
		} else {
			// Stored on the activity so LoginThread can dismiss it when the request ends.
			activity.progressDialog = ProgressDialog.show(activity, "",
					" 请稍候...");

			new LoginThread(this).start();
		}
	}
}
