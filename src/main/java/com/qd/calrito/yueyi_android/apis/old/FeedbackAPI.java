/*
 * Builds a feedback request: the caller sets message and email, and putInputs sends them as the
 * textMessage and email fields to the suggestion address taken from NetConstant.
 */
package com.qd.calrito.yueyi_android.apis.old;

import com.qd.calrito.yueyi_android.apis.BaseAPI;
import com.qd.calrito.yueyi_android.model.NetConstant;

public class FeedbackAPI extends BaseAPI {
    public String message;
    public String email;

    @Override
    protected void putInputs() {
        // The base class adds its own fields before the feedback ones.
        super.putInputs();
        // 反馈的文本内容
        putField("textMessage", message);
        // 发送邮箱
        putField("email", email);
    }

    @Override
    protected String getUrl() {
        return NetConstant.Suggestion;
    }

    @Override
    protected String getHostname() {
        return "";
    }

    @Override
    protected void parseOutput(String output) throws Exception {
    }

}
