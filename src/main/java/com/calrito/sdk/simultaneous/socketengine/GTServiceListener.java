package com.calrito.sdk.simultaneous.socketengine;

/**
 * SDK 服务监听器
 */
public interface GTServiceListener {

    /**
     * 服务已启动
     */
    void onSuccess();

    /**
     * 服务出错
     *
     * @param code  错误码，查看错误信息说明
     * @param error 错误原因
     */
    void onError(int code, String error);

}
