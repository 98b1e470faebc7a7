/*
 * Tracing helpers: a cache-based path for trace logs, log lines sent only to logcat, and a session
 * step that fills earphone details into the TraceLogBean and keeps its traceId in a static field.
 */
package com.qd.calrito.yueyi_android.utils;

import android.util.Log;

import com.qd.calrito.yueyi_android.apis.TraceSessionAPI;
import com.qd.calrito.yueyi_android.model.Settings;
import com.qd.calrito.yueyi_android.model.TraceLogBean;

import java.io.File;

public class TraceLog {

    public static String traceId;

    public static void createLog() {

    }

    /**
     * The directory is not created here. Without shared storage it lies in the app's own cache.
     */
    public static String getDirectoryPath() {
        File dir = Settings.getAppContext().getExternalCacheDir();
        if (dir == null) dir = Settings.getAppContext().getCacheDir();
        return dir.getAbsolutePath() + "/traceLogs";
    }

    public static void appendLog(String log) {
        Log.d("TraceLog", "appendLog: " + log);
    }

    public static void uploadAllLogs() {

    }

    public static void traceSession(String earphoneName, String earphoneMac, String earphoneBattery) {
        TraceLogBean tlb = TraceLogBean.getTraceLogBean();
        // traceId is copied before the earphone fields are set, and the bean is then given to a
        // new TraceSessionAPI through its tlb field.
        traceId = tlb.traceId;
        tlb.earphoneName = earphoneName;
        tlb.earphoneMac = earphoneMac;
        tlb.earphoneBattery = earphoneBattery;
        new TraceSessionAPI().tlb = tlb;
    }
}
