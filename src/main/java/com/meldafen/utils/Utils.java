/*
 * Hands out the serial number held in a static field of UtilConstants.
 */
package com.meldafen.utils;

import com.meldafen.ecglib.constant.UtilConstants;

public class Utils {

	/**
	 * Serial number of the current device ("" until one has been read).
	 */
	public static String getSn() {
		return UtilConstants.DEVICE_SN;
	}
}
