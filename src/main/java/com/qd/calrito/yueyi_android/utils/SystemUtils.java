/*
 * Returns the brand, model and release strings from android.os.Build as they are.
 */
package com.qd.calrito.yueyi_android.utils;

import android.os.Build;

/**
 * The phone's brand, model and system version.
 */
public class SystemUtils {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
