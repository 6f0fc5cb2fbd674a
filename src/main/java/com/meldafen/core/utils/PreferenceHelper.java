/*
 * Static wrappers over Context.getSharedPreferences in private mode; every call looks the named
 * file up again, and the platform keeps one instance per name.
 */
package com.meldafen.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in the SharedPreferences file the caller names (e.g. "zrq_share.pref").
 */
public class PreferenceHelper {

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * An unset key reads as "", never null.
     */
    public static String readString(Context context, String fileName, String k) {
        return readString(context, fileName, k, "");
    }

    public static String readString(Context context, String fileName, String k, String defV) {
        // A key stored with another type makes getString throw ClassCastException.
        return prefs(context, fileName).getString(k, defV);
    }

    public static int readInt(Context context, String fileName, String k, int defV) {
        return prefs(context, fileName).getInt(k, defV);
    }

    public static boolean readBoolean(Context context, String fileName, String k, boolean defV) {
        return prefs(context, fileName).getBoolean(k, defV);
    }

    public static void write(Context context, String fileName, String k, String v) {
        // commit writes to disk before returning, so a read right after sees the value; it blocks
        // the calling thread while it does so.
        prefs(context, fileName).edit().putString(k, v).commit();
    }

    public static void write(Context context, String fileName, String k, int v) {
        prefs(context, fileName).edit().putInt(k, v).commit();
    }

    public static void write(Context context, String fileName, String k, boolean v) {
        prefs(context, fileName).edit().putBoolean(k, v).commit();
    }
}
