package com.qd.calrito.yueyi_android.wxapi;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * WeChat through Umeng: sign-in reports the WeChat account to the listener.
 */
public class ShareUtils {

    public ShareUtils(Activity activity) {
    }

    public void wxLogin(Activity activity, UMAuthListener listener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, listener);
    }
}
