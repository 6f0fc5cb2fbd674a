/*
 * Static readers for fixed-position fields of a byte array: ASCII text and little-endian numbers.
 */
package com.meldafen.core.utils;

import java.nio.charset.Charset;

/**
 * Reads fields of a binary header. Ranges are [start, end).
 */
public class ByteUtils {

    /**
     * The bytes as ASCII text, or null when the range lies outside data.
     */
    public static String bytesToAscii(byte[] data, int start, int end) {
        // An empty range (start == end) passes and gives "".
        if (data == null || start < 0 || end > data.length || start > end) {
            return null;
        }
        return new String(data, start, end - start, Charset.forName("US-ASCII"));
    }

    /**
     * Unsigned little-endian integer of the bytes (up to 4).
     */
    public static int bytesToIntLe(byte[] data, int start, int end) {
        int value = 0;
        // Runs from the last byte to the first, so the last byte ends up most significant.
        // Example: 0x34 0x12 over [0, 2) gives 0x1234 = 4660. There is no bounds check, so a bad
        // range throws ArrayIndexOutOfBoundsException, and start == end gives 0.
        for (int i = end - 1; i >= start; i--) {
            value = (value << 8) | (data[i] & 0xff);
        }
        return value;
    }
}
