/*
 * Shared constants: the SharedPreferences file and key names, storage sub-paths, request
 * parameters and the image cache size, plus two mutable static fields that hold process-wide
 * state.
 */
package com.meldafen.common;

import com.meldafen.model.gbean.Users;

public class Constant {

    /**
     * This field is mutable and global, so any code that assigns it changes it for every reader.
     * It is null until something sets it.
     */
    public static Users users;

    public static final String SHARE_PREF = "zrq_share.pref";

    public static final String KEY_TOKEN = "token";
    public static final String KEY_APK_VERSIONN = "key_apk_version";
    public static final String KEY_HAS_LOGIN = "has_login";
    public static final String KEY_PATIENT_ID ="patientId";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_AUTO_GETSN = "auto_getSn";
    public static final String KEY_APK_PATH = "key_apk_path";
    public static final String KEY_APK_ISFORCEUPDATE = "key_isForceUpdate";

    public static final String KEY_USER_ID="userId";
    public static final String KEY_USER_NAME="user_name";
    public static final String KEY_USER_BIRTHDAY="user_birthday";
    public static final String KEY_USER_GENDER="user_gender";

    public static final String KEY_SEARCH_BLE_TYPE = "search_ble_type";
    public static final String KEY_USB_PATH = "usb_path";
    public static final String KEY_JUST_WIFI_UPLOAD = "just_wifi_upload";

    public static final String KEY_PATIENT_INFO = "key_patient_info";

    /**
     * It starts false and is not final, so code elsewhere sets it at run time.
     */
    public static boolean CAN_MMEDIA_MOUNTED = false;

    public static final String EcgPngDataPath="ecg";
    /**
     * These are relative paths that the code using them joins under a storage root.
     * ZrqGlideModule, for example, appends pngCache to CachePath.
     */
    public static final String EcgDataPath="com.meldafen/ecgdata";
    public static final String CachePath="com.meldafen/cache";

    public static final String APP_KEY="40200";
    public static final String UPLATFORM="42";

    /**
     * Size in bytes passed to Glide's disk cache, roughly 20 MB.
     */
    public static final int GLIDE_CACHE_SIZE=20000000;
}
