package com.qd.calrito.yueyi_android.utils;

import android.content.Context;

/**
 * Screen sizes and dp conversion.
 */
public class ScreenUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The status bar height, read from the system's internal dimension; 0 when it can't be read.
     */
    public static int getStatusBarHeightByReflect(Context context) {
        try {
            Class<?> dimen = Class.forName("com.android.internal.R$dimen");
            int id = Integer.parseInt(dimen.getField("status_bar_height").get(null).toString());
            return context.getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            return 0;
        }
    }
}
