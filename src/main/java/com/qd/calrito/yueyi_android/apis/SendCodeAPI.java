/*
 * Asks the server to send a verification code to phone. The request also carries a sec field
 * hashed from a salt and the number.
 */
package com.qd.calrito.yueyi_android.apis;

import com.qd.calrito.yueyi_android.utils.MD5;

/**
 * 发送验证码
 */
public class SendCodeAPI extends BaseAPI {

	public String phone;

	@Override
	protected void putInputs() {
		super.putInputs();
		// In sec, both digests are lower-cased, so the outer hash is taken over the lower-case hex
		// of the inner one.
		putField("phone", phone);
		// 双重 MD5 签名：盐 + 手机号
		putField("sec", MD5.encrypt(MD5.encrypt("SEND_CODE_SALT_PLACEHOLDER" + phone).toLowerCase()).toLowerCase());
	}

	@Override
	protected String getUrl() {
		return "/phone_number/sendCode";
	}

	@Override
	protected void parseOutput(String response) throws Exception {
	}
}
