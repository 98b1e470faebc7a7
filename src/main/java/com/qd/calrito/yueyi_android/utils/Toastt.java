/*
 * Shows short or long toasts and reuses one instance of each, so a new message replaces the text
 * of the current toast instead of queuing another. A null context or an empty message does
 * nothing.
 */
package com.qd.calrito.yueyi_android.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class Toastt {
    private static Toast toastShort;
    private static Toast toastLong;

    public static void shortToast(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) return;
        if (toastShort == null) {
            // The toast keeps the application context, not the caller's screen; later calls change
            // only the text.
            toastShort = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            toastShort.setText(message);
        }
        toastShort.show();
    }

    public static void longToast(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) return;
        if (toastLong == null) {
            toastLong = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG);
        } else {
            toastLong.setText(message);
        }
        toastLong.show();
    }

    /**
     * Hides both toasts and drops them, so the next call builds fresh ones from the caller's
     * application context.
     */
    public static void cancel() {
        if (toastShort != null) {
            toastShort.cancel();
            toastShort = null;
        }
        if (toastLong != null) {
            toastLong.cancel();
            toastLong = null;
        }
    }
}
