/*
 * Sends the third-party account's profile and token fields to the bind endpoint and parses the
 * data node into user. Unlike the phone login, it does not call User.setUser, so the current user
 * is left unchanged here.
 */
package com.qd.calrito.yueyi_android.apis;

import com.alibaba.fastjson.JSON;
import com.qd.calrito.yueyi_android.model.User;

/**
 * 微信绑定
 */
public class LoginByWechatAPI extends BaseAPI {

	public String uid;
	public String openid;

	public String name;
	public String iconurl;
	public String gender;
	public String unionid;
	public String accessToken;
	public String refreshToken;
	public String expiration;
	public String originalResponse;
	/**
	 * Filled from the data node on success and only stored in this field.
	 */
	public User user;

	@Override
	protected void putInputs() {
		super.putInputs();
		putField("uid", uid);
		putField("openid", openid);
		putField("name", name);
		putField("iconurl", iconurl);
		putField("gender", gender);
		putField("unionid", unionid);
		putField("accessToken", accessToken);
		putField("refreshToken", refreshToken);
		putField("expiration", expiration);
		putField("originalResponse", originalResponse);
	}

	@Override
	protected void parseOutput(String response) throws Exception {
		user = JSON.parseObject(response, User.class);
	}

	@Override
	protected String getUrl() {
		return "/wechat/bind";
	}
}
