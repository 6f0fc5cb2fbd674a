/*
 * Process-wide static state and key names shared across the ECG library: login details, device MAC
 * addresses, patient details, preference keys, a current device type and a hook for passing on ECG
 * data. The non-final fields are plain statics, so a value assigned anywhere replaces it for every
 * reader.
 */
package com.meldafen.ecglib.constant;

import com.meldafen.ecglib.model.InstitBean;

import java.util.HashMap;

public class UtilConstants {

    public static final String SHARE_PREF = "zrq_share.pref";

    /**
     * These device codes are separate from the header channel codes in ZrqECGFileParser (EL_198 is
     * 5 here but 8 there), so the two sets can't be used in place of each other.
     */
    public static final int EL_191 = 1;
    public static final int EL_194 = 3;
    public static final int EL_198 = 5;

    /**
     * Stays EL_198 until some code assigns another value.
     */
    public static int DEVICE_TYPE = EL_198;// 当前设备类型

    public static String uName;//用户名
    public static String uPwd;//密码
    public static String uCode;//机构代码
    public static String uPlatform = "11";//平台号

    public static String deviceMac;//设备mac地址（心电）
    public static String deviceMac_pod;//设备mac地址（计步器）
    public static String deviceMac_wbp;//设备mac地址（血压计）
    public static String isAutoLogin;//是否自动登录

    public static final String KEY_ACCOUNT = "account";
    public static String age;
    public static int sex;
    public static String name;

    public static final String KEY_SEARCH_BLE_TYPE = "search_ble_type";//搜索蓝牙所用的是那个品牌

    public static final String KEY_HAS_LOGIN = "has_login";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_USER_BIRTHDAY = "user_birthday";
    public static final String KEY_USER_GENDER = "user_gender";
    public static final String KEY_TOKEN = "token";

    public static final String KEY_PATIENT_ID = "patientId";//病人id

    public static final String KEY_JUST_WIFI_UPLOAD = "just_wifi_upload";

    /**
     * A single shared map from a String key to an Integer, kept for the life of the process.
     */
    public static HashMap<String, Integer> devRssiValues = new HashMap<>();

    public static final String DEVICE_MAC = "deviceMac";
    public static final String DEVICE_MAC_POD = "deviceMacPod";
    public static final String DEVICE_MAC_WBP = "deviceMacWbp";

    public static InstitBean institBean = new InstitBean();

    public static String DEVICE_SN = "";//当前设备SN
    public static boolean AUTO_GETSN = false;

    public static boolean OpenGetEcgData = false;
    /**
     * Stays null until an IGetEcgData is assigned, so any caller must check it before calling
     * putEcgData.
     */
    public static IGetEcgData getEcgData = null;
}
