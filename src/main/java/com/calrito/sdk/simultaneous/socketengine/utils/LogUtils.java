/*
 * Sends error and debug messages to Android logcat under one shared tag.
 */
package com.calrito.sdk.simultaneous.socketengine.utils;

import android.util.Log;

public class LogUtils {

    public static void e(String msg) {
        Log.e("SpeechSdk", msg);
    }

    public static void d(String msg) {
        Log.d("SpeechSdk", msg);
    }

}
