/*
 * Builds request signatures. getSign joins the app id, key and random string with no separator and
 * returns the lowercase hex MD5 of the result. getRandom supplies a ten-digit decimal string, and
 * leading zeros are kept.
 */
package com.qd.calrito.yueyi_android.translation.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class SignUtils {
    /**
     * 计算MD5字符串
     *
     * @param str 签名内容
     */
    public static String md5(String str) {
        // Null or empty input yields an empty string, as does a missing MD5 provider. The text is
        // encoded with the platform default charset.
        if (TextUtils.isEmpty(str)) return "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0..255, and single digits get a leading zero, so byte 0x0a becomes
                // "0a" and every digest is 32 characters.
                String hex = Integer.toHexString(b & 255);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 获取随机数
     */
    public static String getRandom() {
        String sRand = "";
        SecureRandom random10 = new SecureRandom();
        for (int i = 0; i < 10; i++) {
            sRand += random10.nextInt(10);
        }
        return sRand;
    }

    /**
     * 获取签名
     *
     * @param appId  应用Id
     * @param appKey 应用Key
     * @param r      随机数
     */
    public static String getSign(String appId, String appKey, String r) {
        return md5(appId + appKey + r);
    }
}
