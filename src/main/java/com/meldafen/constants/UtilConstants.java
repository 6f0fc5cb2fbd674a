/*
 * Mutable static fields shared by the screens; any code may read or overwrite them, so each holds
 * what was set last.
 */
package com.meldafen.constants;

import com.meldafen.entity.InstitBean;
import com.meldafen.storage.EcgDb;

import java.util.HashMap;

/**
 * Global state of the older screens (root package, utils, widget, version).
 */
public class UtilConstants {
	/** 194: four channels drawn as eight leads; 191: one lead. */
	public static int DEVICE_TYPE = 194;
	/** null means personal mode; set from the start URI's "information" for institution mode. */
	public static InstitBean institBean;
	public static EcgDb db;
	public static String isAutoLogin;
	public static String uName;
	public static String uPwd;
	public static String uCode;
	public static String deviceMac;
	/**
	 * Created once when the class loads, so it is never null unless some code reassigns it.
	 */
	public static HashMap<String, Integer> devRssiValues = new HashMap<String, Integer>();
}
