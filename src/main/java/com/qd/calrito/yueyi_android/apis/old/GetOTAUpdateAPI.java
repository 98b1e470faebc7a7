/*
 * Requests the version list path with no input fields, then checks that the response status is
 * "200". On success it copies the version, id, url, createtime and content values from the data
 * object into the public fields, which the caller reads once the call finishes.
 */
package com.qd.calrito.yueyi_android.apis.old;

import com.qd.calrito.yueyi_android.model.NetConstant;
import com.qd.calrito.yueyi_android.utils.Logg;
import com.qd.calrito.yueyi_android.utils.net.OneAPI;

import org.json.JSONObject;

public class GetOTAUpdateAPI extends OneAPI {

    public String version;
    public String id;
    public String url;
    public String createtime;
    public String content;

    @Override
    protected void putInputs() {

    }

    @Override
    protected String getUrl() {
        return "yueyi/versions/getlist";
    }

    @Override
    protected String getHostname() {
        return NetConstant.release;
    }

    @Override
    protected void parseOutput(String output) throws Exception {
        try {
            // Logging sits in its own try block, so a logging failure cannot stop the parse.
            Logg.e("GetOTAUpdateAPI", "output=" + output);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject json = new JSONObject(output);
        String status = json.optString("status");
        // A missing or different status throws before any field is assigned, so the fields keep
        // whatever values they held before.
        if (!"200".equals(status)) {
            throw new Exception("数据错误");
        }
        // getJSONObject throws if data is absent, while the optString reads below tolerate missing
        // keys; the server key is "versions", not "version".
        JSONObject data = json.getJSONObject("data");
        version = data.optString("versions");
        id = data.optString("id");
        url = data.optString("url");
        createtime = data.optString("createtime");
        content = data.optString("content");
    }
}
