/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 uppercase hexadecimal characters.
 */
package com.qd.calrito.yueyi_android.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    public static String encrypt(String pwd){
        MessageDigest md5 = null;
        String newstr = new String();
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(pwd.getBytes());
            byte[] byteDigest = md5.digest();
            int i;
            StringBuffer buffer = new StringBuffer("");
            for (int offset = 0; offset < byteDigest.length; offset++) {
                // Bytes are signed, so -1 becomes 255 and prints as ff; values below 16, such as
                // 10, get a leading zero to give 0a.
                i = byteDigest[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buffer.append("0");
                buffer.append(Integer.toHexString(i));
            }
            newstr = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return newstr.toUpperCase();
    }
}
