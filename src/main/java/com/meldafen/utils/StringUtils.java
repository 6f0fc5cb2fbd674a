/*
 * Builds storage paths under external storage when the class loads, formats durations, and stamps
 * the current time in US locale.
 */
package com.meldafen.utils;

import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Paths and text helpers of the older screens.
 */
public class StringUtils {
	/** saved records, report images */
	public static String ECG_FILEPATH = Environment.getExternalStorageDirectory() + "/ecg/";
	/** files taken from the device over OTG */
	public static String ECG_FILEPATH_OTG = ECG_FILEPATH + "otg/";

	/** seconds as mm:ss (HH:mm:ss from one hour on) */
	public static String secToTime(int time) {
		// Example: 3725 gives hour 1, minute 2, second 5, shown as "01:02:05"; 125 gives "02:05".
		int hour = time / 3600;
		int minute = time % 3600 / 60;
		int second = time % 60;
		if (hour > 0) {
			return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
		}
		return String.format(Locale.US, "%02d:%02d", minute, second);
	}

	/** seconds as HH:mm:ss */
	public static String secToTime2(int time) {
		// Always three fields: 125 gives "00:02:05".
		return String.format(Locale.US, "%02d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60);
	}

	/** a new record's base name, from the current time to the millisecond */
	public static String getEcgNubmerCode() {
		// Two calls in the same millisecond return the same name.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
	}

	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
