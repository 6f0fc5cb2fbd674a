/*
 * Returns an id for the phone: the telephony device id when the system grants it, else the
 * ANDROID_ID setting, else an empty string, so callers never get null.
 */
package com.meldafen.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The phone's id, sent as the client id and upload key.
 */
public class DeviceUtil {

	public static String getIMEI(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (Exception e) {
			// newer systems refuse the IMEI to apps
		}
		if (id == null || id.length() == 0) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}
}
