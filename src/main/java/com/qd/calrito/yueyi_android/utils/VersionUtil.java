/*
 * Reads this app's own version name and version code from the PackageManager.
 */
package com.qd.calrito.yueyi_android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 获取本地版本的工具类
 */
public class VersionUtil {

    /**
     * 获取本地软件版本号名称
     */
    public static String getVersionName(Context ctx) {
        // If the lookup throws NameNotFoundException, the name stays null here and the code below
        // stays -1, so callers must handle both.
        String versionName = null;
        PackageManager manager = ctx.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * 获取本地软件版本号
     */
    public static int getVersionCode(Context ctx) {
        int versionCode = -1;
        PackageManager manager = ctx.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }
}
