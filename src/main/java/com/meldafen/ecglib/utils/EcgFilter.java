/*
 * Exposes native ECG signal routines as static methods: baseline drift, low-pass and notch filters
 * that work in place on short sample arrays, plus heart rate calculation, each with an Init call.
 */
package com.meldafen.ecglib.utils;

public class EcgFilter {

    static {
        // Runs once when the class is first used, so any native call triggers loading; a missing
        // library raises UnsatisfiedLinkError.
        System.loadLibrary("ECGMonitor");
    }

    public EcgFilter() {
    }

    public static native void BLDriftData(short[] data, int offset, int length);

    public static native int CalcHR(short[] data, int length);

    public static native boolean InitBLDrift(float value);

    public static native boolean InitHRCalculator();

    public static native boolean InitLpFilter(int value);

    public static native boolean InitNotchFilter(int value);

    public static native void LPFilterData(short[] data, int offset, int length);

    public static native void NotchFilterData(short[] data, int offset, int length);

    public static native short filter(short sample, int value);

    public static native void initFilter();
}
