/*
 * Builds a request for the OneAPI networking base that targets the release host at the path
 * rtstp/mkey/releasekey, sends the stored uuid as its only field, and leaves the response unread.
 */
package com.qd.calrito.yueyi_android.apis.old;

import com.qd.calrito.yueyi_android.model.NetConstant;
import com.qd.calrito.yueyi_android.model.Settings;
import com.qd.calrito.yueyi_android.utils.net.OneAPI;

public class ReleaseKeyAPI extends OneAPI {
    @Override
    protected String getHostname() {
        return NetConstant.release;
    }

    @Override
    protected void putInputs() {
        putField("uuid", Settings.uuid);
    }

    @Override
    protected String getUrl() {
        return "rtstp/mkey/releasekey";
    }

    @Override
    protected void parseOutput(String response) throws Exception {

    }
}
