/*
 * Data holder for the account info in User.wechat; User.getUserName shows its name in preference
 * to the phone.
 */
package com.qd.calrito.yueyi_android.model;

public class WeChatInfo {
    public String openid;
    public String name;
    public String gender;
    public String iconurl;
    public String unionid;
}
