/*
 * Builds the WebSocket address for a translation session. It starts from the configured proxy or
 * the built-in endpoint, then appends a query string of language pair, signing values, client
 * details and device details that GTSimultaneous passes to the engine when opening.
 */
package com.calrito.sdk.simultaneous;

import android.content.Context;
import android.text.TextUtils;

import com.calrito.sdk.simultaneous.socketengine.utils.SystemUtils;

public class Config {
    public static final String hostname = "ws://speech-service.example:8002/v1/isspeechtranslate";

    public static String getWsUrl(Context context, GTSimultaneousConfig config) {
        // The proxy replaces the endpoint only when it is non-empty. The twelve %s slots are
        // filled in order, with the static key shared by every config and the device values read
        // through SystemUtils. A null field shows up as the text "null".
        return String.format(
                ((TextUtils.isEmpty(config.proxy) ? hostname : config.proxy)
                        + "?from=%s" +
                        "&to=%s" +
                        "&mac=%s" +
                        "&appkey=%s" +
                        "&salt=%s" +
                        "&sign=%s" +
                        "&deviceType=%s" +
                        "&systemVersion=%s" +
                        "&deviceCurrentLanguage=%s" +
                        "&type=%s" +
                        "&version=%s" +
                        "&traceId=%s"
                ),
                config.from,
                config.to,
                SystemUtils.getMAC(context),
                GTSimultaneousConfig.key,
                config.salt,
                config.sign,
                SystemUtils.getDeviceType(),
                SystemUtils.getSystemVersion(),
                SystemUtils.getCurrentLanguage(),
                config.type,
                config.version,
                config.traceId
        );
    }

}
