package com.meldafen.ecglib.utils;

import android.os.Environment;

public class EcgFile {

    /**
     * Folder of the recordings (.ecg) and their reports (.png), with a trailing separator.
     */
    public static final String ECG_FILEPATH = Environment.getExternalStorageDirectory() + "/ecg/";
}
