/*
 * Stand-in for the Umeng share SDK's log helper (the SDK is not served): only the members the
 * tree calls, writing to android.util.Log.
 */
package com.umeng.socialize.utils;

public class Log {
    private static final String TAG = "umengsocial";

    public static void w(String msg) {
        android.util.Log.w(TAG, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        android.util.Log.e(tag, msg, e);
    }
}
