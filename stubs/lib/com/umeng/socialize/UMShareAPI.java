/*
 * Stand-in for the Umeng social SDK's sign-in service (the SDK is not served by a registry, and a
 * sign-in service is not rebuilt). getPlatformInfo authorises the account of this phone at once:
 * its openid and uid follow from the device id, its token is new each time; the answer comes on
 * the main thread as the SDK's does.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String account = UUID.nameUUIDFromBytes((platform + ":" + device).getBytes()).toString().replace("-", "");
        Map<String, String> data = new HashMap<>();
        data.put("uid", account);
        data.put("openid", account);
        data.put("unionid", account);
        data.put("name", platform + " " + account.substring(0, 6));
        data.put("gender", "");
        data.put("iconurl", "");
        data.put("accessToken", UUID.randomUUID().toString());
        data.put("expiration", String.valueOf(System.currentTimeMillis() + 7200 * 1000L));
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, 2, data));
    }
}
