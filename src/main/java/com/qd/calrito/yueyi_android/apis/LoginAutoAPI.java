/*
 * Exchanges a stored token for the user's profile and installs the parsed User as the current user
 * through User.setUser.
 */
package com.qd.calrito.yueyi_android.apis;

import com.alibaba.fastjson.JSON;
import com.qd.calrito.yueyi_android.model.User;

/**
 * 用户登录
 */
public class LoginAutoAPI extends BaseAPI {

	public String token;

	@Override
	protected void putInputs() {
		super.putInputs();
		// Sent under the same key that super already fills when a user is logged in.
		putField("token", token);
	}

	@Override
	protected void parseOutput(String response) throws Exception {
		User.setUser(JSON.parseObject(response, User.class));
	}

	@Override
	protected String getUrl() {
		return "/phone_number/getToken";
	}
}
