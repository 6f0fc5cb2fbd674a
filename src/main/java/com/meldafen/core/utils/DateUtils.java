/*
 * Static helpers on SimpleDateFormat and Calendar, all in the China locale and the device's
 * default time zone. Each call builds its own SimpleDateFormat, so no formatter state is shared
 * between calls or threads. convertDatePickDate gives a chosen day's start and getSortEndDate its
 * end; together they bound a one-day filter.
 */
package com.meldafen.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing. The server and the intents carry times as "yyyy-MM-dd HH:mm:ss";
 * birthdays are "yyyy-MM-dd".
 */
public class DateUtils {

    public static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Index 0 is Sunday, which lines up with Calendar.SUNDAY = 1 after the -1 in getWeek.
     */
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String convertDateWithFormat(Date date, String format) {
        // Uses the default time zone, so the same Date prints differently on devices in other
        // zones.
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    public static String getCurrentDate(String format) {
        return convertDateWithFormat(new Date(), format);
    }

    /**
     * 采集时间, e.g. "2016-03-08 14:05:09". convertServerDate reads it back.
     */
    public static String convert2DateString(Date date) {
        return convertDateWithFormat(date, SERVER_FORMAT);
    }

    /**
     * Day part, e.g. "2016-03-08".
     */
    public static String convert2DateString2(Date date) {
        return convertDateWithFormat(date, "yyyy-MM-dd");
    }

    /**
     * Time of day, e.g. "14:05".
     */
    public static String convert2DateString3(Date date) {
        return convertDateWithFormat(date, "HH:mm");
    }

    /**
     * Parses a server time. Text that is not in that form throws IllegalArgumentException.
     */
    public static Date convertServerDate(String date) {
        try {
            // Parsing is lenient by default, so out-of-range fields roll over: "2016-02-30
            // 00:00:00" becomes March 1. Text after the seconds is ignored.
            return new SimpleDateFormat(SERVER_FORMAT, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a server date: " + date, e);
        }
    }

    /**
     * Today as {year, month (1-12), day}.
     */
    public static int[] getDate() {
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is 0-based, hence the +1: March gives 3.
        return new int[]{cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * The start (00:00) of the day the date picker chose; month is 1-12.
     */
    public static Date convertDatePickDate(String year, String month, String day) {
        Calendar cal = Calendar.getInstance();
        // clear zeroes the time of day, so the result is midnight at the start of the day.
        cal.clear();
        // Month text "03" becomes 3, then 2 for Calendar's 0-based months.
        cal.set(StringUtils.toInt(year), StringUtils.toInt(month) - 1, StringUtils.toInt(day));
        return cal.getTime();
    }

    /**
     * The last millisecond of the day of date: the end of a one-day filter.
     */
    public static Date getSortEndDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Example: 2016-03-08 10:00 becomes 2016-03-08 23:59:59.999 in the default time zone.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTime();
    }

    /**
     * Calendar.DAY_OF_WEEK (1 = Sunday ... 7 = Saturday) as its Chinese name.
     */
    public static String getWeek(int dayOfWeek) {
        // Out-of-range values give "" instead of an index error.
        if (dayOfWeek < 1 || dayOfWeek > 7) {
            return "";
        }
        return WEEKS[dayOfWeek - 1];
    }

    /**
     * Full years from birthday ("yyyy-MM-dd") to today; one less until this year's birthday has
     * come. An empty or unreadable birthday gives 0.
     */
    public static int getAge(String birthday) {
        if (StringUtils.isEmpty(birthday)) {
            return 0;
        }
        Date birth;
        try {
            // Only the leading date is read, so text after it, such as a time, is ignored.
            birth = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday);
        } catch (ParseException e) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        // Example: born 2000-05-20, today 2016-05-19 gives 16, minus 1 because the birthday has
        // not come, so 15; on 2016-05-20 it is 16.
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birthday in the future would give a negative count, so it is reported as 0.
        return age < 0 ? 0 : age;
    }
}
