/*
 * Decodes a hex string into text, one character for every two hex digits.
 */
package com.qd.calrito.yueyi_android.utils;

public class AscUtils {

    /**
     * 16进制转换字符串
     */
    public static String hexString2String(String hexString) {
        try {
            String str = "";
            // Decoding starts at index 4 and stops at the first "00" pair, so "0000414200" gives
            // "AB"; an odd length or non-hex digits throw, which is caught and turned into a null
            // result.
            for (int i = 4; i < hexString.length(); i = i + 2) {
                int value = Integer
                        .valueOf(hexString.substring(i, i + 2), 16);
                if (value == 0) break;
                str += (char) value;
            }
            return str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
