package com.calrito.sdk.simultaneous.socketengine;

public interface GTSDKListener {

    /**
     * 文字识别结果
     *
     * @param info 获取同声翻译结果，及其它状态
     */
    void onTextResult(String info);

    /**
     * 语音合成结果
     *
     * @param data 音频数据
     */
    void onAudio(byte[] data, String traceId);

}
