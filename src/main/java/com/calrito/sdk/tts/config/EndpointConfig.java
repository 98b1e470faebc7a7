/*
 * Holds the synthesis endpoint, two error codes the SDK reports itself, and the device identifier
 * sent with each request.
 */
package com.calrito.sdk.tts.config;

import android.content.Context;

public final class EndpointConfig {

    /**
     * Public and not final, and read at every request, so reassigning it redirects later requests.
     */
    public static String url = "http://synthesis-api.example/rtstp/v1/tts/v1.1";
    public static final int errorInfoCode = 53001;
    public static final int errorFormatCode = 53002;
    private static int badRequestCode = 400;

    public static String getMac(Context context){
        String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        return androidId + android.os.Build.SERIAL;
    }
}
