/*
 * Reads device and locale strings from Android system properties: an identifier made of the secure
 * Android ID followed by the build serial, brand joined to model, the OS release, and the default
 * locale's language code.
 */
package com.calrito.sdk.simultaneous.socketengine.utils;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class SystemUtils {

    //获取序列号
    public static String getMAC(Context context) {
        String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        return androidId + android.os.Build.SERIAL;
    }

    //获取手机型号
    public static String getDeviceType() {
        String brand = Build.BRAND;
        String model = Build.MODEL;
        // Spaces are removed and a null field becomes empty, so brand "Foo Bar" with model "X 1"
        // yields "FooBarX1".
        brand = brand == null ? "" : brand.replace(" ", "");
        model = model == null ? "" : model.replace(" ", "");
        return brand + model;
    }

    //获取系统版本
    public static String getSystemVersion() {
        String version = Build.VERSION.RELEASE;
        return version == null ? "" : version.replace(" ", "");
    }

    //获取应用当前语言版本
    public static String getCurrentLanguage(){
        return Locale.getDefault().getLanguage();
    }

}
