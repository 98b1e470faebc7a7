/*
 * Base for this app's server calls. putInputs adds the login token and the current language code
 * to each request. filterOutput checks the JSON envelope's code and passes on only the data node,
 * so subclasses handle the payload alone.
 */
package com.qd.calrito.yueyi_android.apis;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qd.calrito.yueyi_android.model.Settings;
import com.qd.calrito.yueyi_android.model.User;
import com.qd.calrito.yueyi_android.utils.net.CustomException;
import com.qd.calrito.yueyi_android.utils.net.OneAPI;

/**
 * api入参：填充公共字段，公共填充方法
 * api出参：抽出data结点返回，做统一的返回处理
 */
public abstract class BaseAPI extends OneAPI {
	@Override
	protected void putInputs() {
		// The token is sent only when the user is logged in, while the language goes with every
		// call.
		if (User.get().isLogin()) {
			putField("token", User.get().token);
		}
		putField("language", Settings.getCurrentLanguageCode());
	}

	@Override
	protected String filterOutput(String response) throws Exception {
		JSONObject json = JSON.parseObject(response);

		// The code is compared as a string, so a numeric 200 also passes. Any other value, or a
		// missing code, throws CustomException with the server's msg or a fixed fallback text.
		if (!"200".equals(json.getString("code"))) {
			String msg = json.getString("msg");
			throw new CustomException(msg == null ? "data error " : msg);
		}
		return json.getString("data");
	}

	@Override
	protected String getHostname() {
		return "http://translator.example:8888/local-pro";
	}
}
