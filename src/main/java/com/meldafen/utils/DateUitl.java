/*
 * Formats timestamps for list rows, building a new SimpleDateFormat on each call, in US locale and
 * the default time zone.
 */
package com.meldafen.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the older screens' lists.
 */
public class DateUitl {

	/** a device file's stamp yyMMddHHmmss as yyyy-MM-dd HH:mm:ss */
	public static String getEctDateTime(String dateTime) throws ParseException {
		// Text that does not start with the twelve-digit pattern throws ParseException; two-digit
		// years are placed within the formatter's century window.
		Date date = new SimpleDateFormat("yyMMddHHmmss", Locale.US).parse(dateTime);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
	}

	public static String getDateMonthFormat(Long time) {
		// A null time gives an empty text instead of a date.
		if (time == null) {
			return "";
		}
		return new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(new Date(time));
	}

	public static String getDateTimeFromLong2String(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
	}
}
