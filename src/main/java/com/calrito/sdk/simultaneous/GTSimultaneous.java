/*
 * Exposes the simultaneous translation session to apps by wrapping one CalritoEngineHelper, which
 * is created on the first open and then reused. open hands the helper both listeners, the chunk
 * size and the built URL. start and stop send the "start" and "end" text commands, and recorded
 * PCM is forwarded through sendAudioStream. Calls made before any open only log an error.
 */
package com.calrito.sdk.simultaneous;

import android.content.Context;

import com.calrito.sdk.simultaneous.socketengine.CalritoEngineHelper;
import com.calrito.sdk.simultaneous.socketengine.utils.LogUtils;

public class GTSimultaneous {

    private GTSimultaneousListener mListener;
    private CalritoEngineHelper helper;

    /**
     * 初始化同声翻译引擎并开启通道
     */
    public void open(Context context, GTSimultaneousConfig config, GTSimultaneousServiceListener serviceListener) {
        // Reusing the helper is enough for a reopen, because the helper's own open closes any
        // earlier socket before connecting again.
        if (helper == null) {
            helper = new CalritoEngineHelper();
        }
        helper.setServiceListener(serviceListener);
        // This passes whatever listener is set so far, so a listener set before open still takes
        // effect.
        helper.setSdkListener(mListener);
        helper.setSendSize(config.sendSize);
        helper.open(Config.getWsUrl(context, config));
    }

    /**
     * 设置回调
     *
     * @param listener
     */
    public void setGTSimultaneousListener(GTSimultaneousListener listener) {
        this.mListener = listener;
        // When a listener is set after open, it is pushed to the live helper, so either order
        // works.
        if (helper != null) {
            helper.setSdkListener(mListener);
        }
    }

    /**
     * 开始一轮同声翻译，需要在 open 后调用
     */
    public void start() {
        if (helper == null) {
            LogUtils.e("start：服务未开启");
            return;
        }
        helper.sendText("start");
    }

    /**
     * 结束一轮同声翻译，需要在开始后调用
     */
    public void stop() {
        if (helper == null) {
            LogUtils.e("stop：服务未开启");
            return;
        }
        helper.sendText("end");
    }

    /**
     * 关闭通道，需和 open 成对调用
     */
    public void close() {
        // close leaves the helper in place, so later calls pass these guards. The helper then
        // drops text and audio by itself because its socket is null.
        if (helper == null) {
            LogUtils.e("close：服务未开启");
            return;
        }
        helper.close();
    }

    /**
     * 录音回调中调用的接口
     *
     * @param data 原始pcm流
     */
    public void sendAudioStream(byte[] data) {
        if (helper == null) {
            LogUtils.e("sendAudioStream：服务未开启");
            return;
        }
        helper.sendAudioStream(data);
    }

}
