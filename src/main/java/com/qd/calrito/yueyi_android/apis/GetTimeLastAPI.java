/*
 * Reports time, src and tag to the server. It writes the returned remaining times and VIP flag
 * into the shared User object.
 */
package com.qd.calrito.yueyi_android.apis;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qd.calrito.yueyi_android.model.User;
import com.qd.calrito.yueyi_android.utils.Logg;

public class GetTimeLastAPI extends BaseAPI {

	public String timeDedusted;
	public String src;
	public String tag;

	@Override
	protected void putInputs() {
		super.putInputs();
		putField("time", timeDedusted);
		putField("src", src);
		putField("tag", tag);
	}

	@Override
	protected void parseOutput(String response) throws Exception {

		try {
			// Only NumberFormatException is caught and logged. If times fails to parse, timeLast
			// keeps its old value and vip is not updated. Other exceptions propagate.
			JSONObject json = JSON.parseObject(response);
			User.get().timeLast = json.getInteger("times");
			User.get().isVip = json.getBoolean("vip");
		} catch (NumberFormatException e) {
			Logg.e(e);
		}
	}

	@Override
	protected String getUrl() {
		return "/phone_number/getLastOut";
	}
}
