package com.calrito.sdk.simultaneous;

import com.calrito.sdk.simultaneous.socketengine.GTServiceListener;

public interface GTSimultaneousServiceListener extends GTServiceListener {

    /**
     * 服务已启动
     */
    @Override
    void onSuccess();

    /**
     * 服务出错
     *
     * @param code  错误码，查看错误信息说明
     * @param error 错误原因
     */
    @Override
    void onError(int code, String error);

}
