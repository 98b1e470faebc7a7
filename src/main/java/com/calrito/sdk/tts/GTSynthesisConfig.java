package com.calrito.sdk.tts;

/**
 * TTS服务合成的配置对象信息，包含认证信息与合成语言
 *
 */

public class GTSynthesisConfig {

    /**
     * 应用密钥
     */
    public String key;
    /**
     * 应用随机数
     */
    public String salt;
    /**
     * 签名
     */
    public String sign;
    /**
     * 合成语言
     */
    public String language;
    /**
     * 回调线程，默认为true，使用主线程
     * 设为false为使用子线程
     */
    public boolean callbackInMainThread = true;
}
