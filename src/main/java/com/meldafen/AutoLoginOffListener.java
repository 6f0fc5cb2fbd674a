/*
 * Dialog button handler that turns auto-login off in both the shared UtilConstants flag and the
 * stored preferences. It also switches the login button to its off image and marks the activity as
 * logged out.
 */
package com.meldafen;

import android.content.DialogInterface;

import com.meldafen.constants.UtilConstants;
import com.meldafen.utils.SharePreferUtil;

class AutoLoginOffListener implements android.content.DialogInterface.OnClickListener {

	final AnalysisActivity activity;
	
	AutoLoginOffListener(AnalysisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UtilConstants.isAutoLogin = "0";
		SharePreferUtil.setParamValue(activity, "isAutoLogin",
				"0");
		activity.loginButton
				.setBackgroundResource(R.drawable.login_off);
		activity.loggedOut = true;
	}
}
