/*
 * Holds the folder path that this package builds .ecg and .png file names from.
 */
package com.meldafen.ecglib.utils;

import com.meldafen.utils.StringUtils;

public class EcgFile {

    /**
     * Folder of the recordings (.ecg) and their reports (.png), with a trailing separator: the same
     * folder the older screens use.
     */
    public static final String ECG_FILEPATH = StringUtils.ECG_FILEPATH;
}
