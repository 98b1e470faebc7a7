/*
 * Callback for a request: plain success, or failure with status and body.
 */
package com.qd.calrito.yueyi_android.utils.net;

public interface APIListener {
    void onSuccess();
    void onError(int statusCode, String responseBody);
}
