/*
 * Null and the zero-length string both count as empty; whitespace counts as content.
 */
package com.qd.calrito.yueyi_android.utils;

/**
 * String checks.
 */
public class StringUtils {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
