/*
 * Toggles the auto-login and remember-password options from their two images, chosen by view id.
 * Each click flips the flag on the activity and switches the image to its _1 form when on and its
 * _2 form when off. It saves the flag at once, so the choice persists even if no login follows.
 */
package com.meldafen;

import android.view.View;

class LoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_login) {
			if (activity.autoLogin) {
				activity.loginImage.setImageResource(R.drawable.login_btn_2);
				activity.autoLogin = false;
			} else {
				activity.loginImage.setImageResource(R.drawable.login_btn_1);
				activity.autoLogin = true;
			}
			activity.saveAutoLogin();

		} else if (v.getId() == R.id.img_pwd) {
			if (activity.rememberPwd) {
				activity.pwdImage.setImageResource(R.drawable.pwd_btn_2);
				activity.rememberPwd = false;
			} else {
				activity.pwdImage.setImageResource(R.drawable.pwd_btn_1);
				activity.rememberPwd = true;
			}
			activity.saveRememberPwd();

		}
	}
}
