/*
 * Builds request and storage identifiers. getVKey and getRandomGroupCode both join a
 * yyyyMMddHHmmss timestamp with six random alphanumerics, then cut or pad the result to a fixed
 * length using DQ. getVCode takes a 20-character slice from the SHA-256 output of a vKey.
 * getOssKey builds a slash-separated object path from the collection time, user id, header MD5 and
 * file length.
 */
package com.meldafen.utils;

import com.meldafen.core.utils.DateUtils;
import com.meldafen.core.utils.EncryptUtils;

import java.util.Date;
import java.util.Random;

public class ParamUtils {

    /**
     * 生成vKey
     *
     * @return
     */
    public static String getVKey() {
        String vkey = "";
        String cdtime = DateUtils.getCurrentDate("yyyyMMddHHmmss");
        vkey += cdtime + getRandomString(6);
        // A 14-character timestamp plus 6 random characters is exactly 20, so with that format the
        // value comes back unchanged at length 20.
        if (vkey.length() >= 20) {
            vkey = vkey.substring(0, 20);
        } else {
            vkey += DQ.substring(0, 20 - vkey.length());
        }
        return vkey;
    }

    /**
     * 获取随机字符串
     *
     * @param length
     * @return
     */
    public static String getRandomString(int length) { //length表示生成字符串的长度
        // The 62 letters and digits are picked uniformly, with repeats allowed. A length of 0 or
        // less returns an empty string.
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    /**
     * 生成VCode
     *
     * @param vkey
     * @return
     */
    public static String getVCode(String vkey) {
        String vcode = EncryptUtils.sha256(vkey, "SHA-256");
        // Characters 0–9 and 20–29 of the digest string are joined into 20 characters. substring
        // needs the digest string to be at least 30 characters long.
        String vc1 = vcode.substring(0, 10);
        String vc2 = vcode.substring(20, 30);
        return vc1 + vc2;
    }

    /**
     * 生成groupCode
     *
     * @return
     */
    public static String getRandomGroupCode() {
        String code = "";
        String cdtime = DateUtils.getCurrentDate("yyyyMMddHHmmss");
        code += cdtime + getRandomString(6);
        // The 20 characters from timestamp and random part are under 32, so the first 12
        // characters of DQ, "012345678901", are appended to reach 32.
        if (code.length() >= 32) {
            code = code.substring(0, 32);
        } else {
            code += DQ.substring(0, 32 - code.length());
        }

        return code;
    }

    /**
     * Padding text for the two generators. Its 20 characters limit how much can be appended.
     */
    private static final String DQ = "01234567890123456789";


    /**
     * 生成ossKey
     *
     * @param collectTime 采集时间
     * @param userId      用户id
     * @param headMd5     文件头部MD5
     * @param fileLength  文件大小
     * @return
     */
    public static String getOssKey(Date collectTime, String userId, String headMd5, long fileLength) {

        String time = "";//时间
        String id = "";//用户id
        String md5 = "";//文件头部MD5
        String len = "";//文件大小
        String ext = "";//将要存储的文件类型

        // The result looks like ecg/yyyy/MM/dd/userId_md5_length_yyyyMMdd_HHmmss.zip. For example,
        // user "42", MD5 "ab12" and length 2048 give ecg/<date path>/42_ab12_2048_<timestamp>.zip.
        String backet = "ecg/";
        time = DateUtils.convertDateWithFormat(collectTime, "yyyy/MM/dd/");

        id = userId + "_";
        md5 = headMd5 + "_";
        len = fileLength + "_";
        ext = DateUtils.convertDateWithFormat(collectTime, "yyyyMMdd_HHmmss") + ".zip";
        return backet + time + id + md5 + len + ext;
    }
}
