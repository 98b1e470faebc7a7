/*
 * Debounces clicks: isFastClick returns true when it is called within 700 ms of the previous call,
 * across all callers, through one static timestamp.
 */
package com.qd.calrito.yueyi_android.utils;

public class Check {
    private static final int MIN_CLICK_DELAY_TIME = 700;
    private static long lastClickTime;

    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick;
        if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            isClick = true;
        } else {
            isClick = false;
        }
        // The timestamp is updated on every call, fast ones included, so taps 500 ms apart keep
        // counting as fast.
        lastClickTime = currentTime;
        return isClick;
    }
}
