/*
 * Holds static time settings and fields for the last sync. getTime ignores its flag and always
 * reads the device clock, and resetTime only sets lastNtpTime and localNtpDiff back to zero.
 */
package com.meldafen.utils;

import android.util.Log;

/**
 * 
 * The Time Utility
 *
 */
public class TimeUtil{
    /**
     * time interval between two synchronization with server
     */
    public static long REQUEST_INTERVALS=10*60*1000;//10 minutes
    
    /**
     * Timeout in milliseconds: 10 × 1000 = 10000.
     */
    public static int REQUEST_TIMEOUT=10*1000;//10 seconds

    
    /**
     * time of ntp without timezone
     */
    protected static long lastNtpTime = 0;
    
    /**
     * time between ntp time and device time
     */
    protected static long localNtpDiff = 0; // diff between last
                                            // synchronized ntp time and
                                            // tablet's time
    
    
    public static void resetTime(){
    	Log.v("test","........... resetTime from local ...........");
    	lastNtpTime = 0;
        localNtpDiff = 0;
    }
    
    /**
     * get current system time
     */
    public static long getTime(boolean ifNtp) {
    	// ifNtp is never checked, so the result is always System.currentTimeMillis.
    	Log.v("test","................. getTime  .................");
        return System.currentTimeMillis();
    }
}
