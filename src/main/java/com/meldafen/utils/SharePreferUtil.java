/*
 * Reads and writes string settings in the private ecg_config preferences; a missing key reads as
 * an empty string.
 */
package com.meldafen.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The older screens' settings: login, flags, saved device.
 */
public class SharePreferUtil {
	private static final String FILE = "ecg_config";
	private static final String KEY_USER = "uName";
	private static final String KEY_PWD = "uPwd";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static String getParamValue(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void setParamValue(Context context, String key, String value) {
		// commit writes to disk before returning, so the value is already stored for whatever runs
		// next.
		prefs(context).edit().putString(key, value).commit();
	}

	public static String getUserName(Context context) {
		return getParamValue(context, KEY_USER);
	}

	public static String getPassWord(Context context) {
		return getParamValue(context, KEY_PWD);
	}

	public static void setUser(Context context, String userName, String passWord) {
		// Both keys go in one edit, so the name and the password are committed together.
		prefs(context).edit().putString(KEY_USER, userName).putString(KEY_PWD, passWord).commit();
	}
}
