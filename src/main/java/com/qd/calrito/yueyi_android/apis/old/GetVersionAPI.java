/*
 * Asks the server whether a newer app version exists. versionName must be set before the request,
 * because getUrl places it in the query string together with channel=android. parseOutput then
 * fills currentVersion, isMust, url and isNeedUpdate from the response's version object.
 */
package com.qd.calrito.yueyi_android.apis.old;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qd.calrito.yueyi_android.model.NetConstant;
import com.qd.calrito.yueyi_android.utils.net.CustomException;
import com.qd.calrito.yueyi_android.utils.net.OneAPI;

//获取app版本新信息
public class GetVersionAPI extends OneAPI {
    // 客户端当前版本号
    public String versionName;
    // 返回服务一满的最后一个现有版本号
    public String currentVersion;
    // 是否强制升级
    public boolean isMust;
    // 下载地址
    public String url;
    // 是否需要升级
    public boolean isNeedUpdate;

    @Override
    protected void putInputs() {
    }

    @Override
    protected String getUrl() {
        return NetConstant.release + "lang_service/version/list.do?currentVersion=" + versionName + "&channel=android";
    }

    @Override
    protected void parseOutput(String output) throws Exception {
        JSONObject object = JSON.parseObject(output);
        String code = object.getString("code");
        // Any code other than "200" throws before a field changes.
        if (!"200".equals(code)) {
            throw new CustomException("error");
        }
        JSONObject data = object.getJSONObject("version");
        currentVersion = data.getString("currentVersion");
        // fastjson's getBoolean returns a Boolean object; if isMust or isNeedUpdate is missing,
        // the null cannot unbox into the primitive fields and throws.
        isMust = data.getBoolean("isMust");
        url = data.getString("fileUrl");
        isNeedUpdate = data.getBoolean("isNeedUpdate");
    }

    @Override
    protected String getHostname() {
        return "";
    }

}
