/*
 * Keeps at most one spinner in a static field: showing a new one first dismisses the old one, and
 * dismiss clears the field, so calling it again does nothing.
 */
package com.qd.calrito.yueyi_android.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One modal spinner at a time, shown while a request runs.
 */
public class ProgressDialogUtil {

    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context) {
        dismiss();
        progressDialog = new ProgressDialog(context);
        // Not cancelable, so only dismiss() closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismiss() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
