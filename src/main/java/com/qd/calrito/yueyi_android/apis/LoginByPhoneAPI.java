/*
 * Verifies a phone number with its area code and code, together with openid. It installs the
 * returned User as the current user.
 */
package com.qd.calrito.yueyi_android.apis;

import com.alibaba.fastjson.JSON;
import com.qd.calrito.yueyi_android.model.User;

/**
 * 用户登录
 */
public class LoginByPhoneAPI extends BaseAPI {

	public String erea;
	public String phone;
	public String code;
	public String openid;

	@Override
	protected void putInputs() {
		super.putInputs();
		putField("erea", erea);
		putField("phone", phone);
		putField("code", code);
		putField("openid", openid);
	}

	@Override
	protected void parseOutput(String response) throws Exception {
		User.setUser(JSON.parseObject(response, User.class));
	}

	@Override
	protected String getUrl() {
		return "/phone_number/verify";
	}
}
