/*
 * Static digests on MessageDigest; both public methods feed digest, which hashes the bytes and
 * writes each byte of the result as two hex digits.
 */
package com.meldafen.core.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Message digests as lower-case hex.
 */
public class EncryptUtils {

    /**
     * MD5 of the bytes, 32 lower-case hex characters.
     */
    public static String parseBytesToMd5L32(byte[] data) {
        return digest(data, "MD5");
    }

    /**
     * Digest of the UTF-8 text with the given algorithm (e.g. "SHA-256"), as lower-case hex.
     */
    public static String sha256(String text, String algorithm) {
        try {
            // The text is encoded as UTF-8, so the same string gives the same digest on every
            // device.
            return digest(text.getBytes("UTF-8"), algorithm);
        } catch (java.io.UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
    }

    private static String digest(byte[] data, String algorithm) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff keeps negative bytes in 00-ff, and %02x keeps the leading
                // zero, e.g. 0x0a gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name comes out as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
