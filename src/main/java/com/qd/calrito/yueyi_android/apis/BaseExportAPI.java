/*
 * Does the same envelope check as BaseAPI, but reads the payload from the content node instead of
 * data. It keeps the inherited token and language inputs unchanged.
 */
package com.qd.calrito.yueyi_android.apis;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qd.calrito.yueyi_android.utils.net.CustomException;

/**
 * Export 数据类
 */
public abstract class BaseExportAPI extends BaseAPI {
	@Override
	protected String filterOutput(String response) throws Exception {
		JSONObject json = JSON.parseObject(response);

		if (!"200".equals(json.getString("code"))) {
			String msg = json.getString("msg");
			throw new CustomException(msg == null ? "data error " : msg);
		}
		// A response without a content node gives null here, not an error.
		return json.getString("content");
	}

}
