package com.calrito.sdk.tts;

/**
 * 音频回调接口，用于接收合成音频数据与错误信息
 *
 */

public interface GTSynthesisListener {

    /**
     * 合成音频数据回调，返回音频数组
     * @param audioData 音频数据
     */
    void onAudio(byte[] audioData);

    /**
     * 错误信息回调，确认发生错误时返回错误码与错误信息
     * @param code 错误码
     * @param message 错误信息
     */
    void onError(int code, String message);
}
