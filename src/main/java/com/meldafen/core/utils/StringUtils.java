/*
 * Converts text to numbers without ever throwing: any parse failure, including null input, returns
 * a default.
 */
package com.meldafen.core.utils;

/**
 * String checks and number parsing that fall back to a default instead of throwing.
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Text that is not an integer gives 0.
     */
    public static int toInt(String str) {
        return toInt(str, 0);
    }

    public static int toInt(String str, int defValue) {
        try {
            // trim() lets " 42 " parse as 42. A null str throws NullPointerException here, which
            // the catch turns into defValue.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static float toFloat(String str) {
        try {
            return Float.parseFloat(str.trim());
        } catch (Exception e) {
            return 0f;
        }
    }
}
