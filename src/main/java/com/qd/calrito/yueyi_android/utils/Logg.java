/*
 * A logging facade whose level methods (d, i, w and e) all have empty bodies, so calls to them
 * produce no output. Only log2File does work, passing a combined text to SaveFileUtils.saveLog.
 */
package com.qd.calrito.yueyi_android.utils;

public class Logg {
    private static final boolean PRINTF = false;
    private static final String TAG = "yueyiapp";

    public static void d(String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void i(String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void w(String msg) {
    }

    public static void w(String tag, String msg) {
    }

    public static void e(String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void e(Exception e) {
    }

    public static void e(String tag, Exception e) {
    }

    public static void e(String tag, String msg, Exception e) {
    }


    public static void log2File(String tag, String msg) {
        // Tag and message are joined with no separator: "net" and "timeout" become "nettimeout".
        SaveFileUtils.saveLog(tag + msg);
    }
}
