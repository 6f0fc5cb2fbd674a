/*
 * Writes debug-level logcat lines under the fixed tag, or under a tag the caller gives.
 */
package com.meldafen.core.utils;

import android.util.Log;

/**
 * Debug logging under one tag.
 */
public class WLoger {

    private static final String TAG = "EcgMonitor";

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        // valueOf logs a null msg as the text null.
        Log.d(tag, String.valueOf(msg));
    }
}
