/*
 * Reads this app's own version code and name from its package entry, and turns a failed lookup
 * into 0 or an empty string.
 */
package com.meldafen.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version, read from PackageManager.
 */
public class SystemTool {

    public static int getAppVersionCode(Context context) {
        try {
            // Flags 0 asks for no extra PackageInfo sections, because only versionCode and
            // versionName are read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
