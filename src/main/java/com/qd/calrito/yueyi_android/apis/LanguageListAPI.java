/*
 * Fetches the language list for a type, version and mode. Unlike the other calls, filterOutput
 * returns the whole response, because both the data array and the top-level charge flag are
 * needed. parseOutput then maps each array item by hand onto a LanguageBean.
 */
package com.qd.calrito.yueyi_android.apis;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qd.calrito.yueyi_android.translation.bean.LanguageBean;
import com.qd.calrito.yueyi_android.utils.net.CustomException;

import java.util.ArrayList;
import java.util.List;

public class LanguageListAPI extends BaseAPI {

	public String type;
	/**
	 * Sent as "00" unless the caller sets another value.
	 */
	public String version = "00";
	/**
	 * 详情请参考 LanguageBean 字段
	 */
	public List<LanguageBean> list = new ArrayList<>();
	public String mode;
	/**
	 * 是否收费
	 */
	public boolean charge;

	@Override
	protected void putInputs() {
		super.putInputs();
		putField("type", type);
		putField("version", version);
		putField("mode", mode);
	}

	/**
	 * 成功时返回完整响应，data 和 charge 在 parseOutput 中解析
	 */
	@Override
	protected String filterOutput(String response) throws Exception {
		JSONObject json = JSON.parseObject(response);

		if (!"200".equals(json.getString("code"))) {
			String msg = json.getString("msg");
			throw new CustomException(msg == null ? "data error " : msg);
		}
		// Returning the raw response keeps charge, which sits beside data rather than inside it.
		return response;
	}

	@Override
	protected void parseOutput(String response) throws Exception {

		JSONObject json = JSON.parseObject(response);

		// Cleared before filling, so repeated calls do not stack duplicate entries.
		list.clear();

		JSONArray jArray = json.getJSONArray("data");
		// The server keys differ from the bean fields: language_code goes to lanCode, while the
		// server's lanCode goes to msLanCode. A renamed key must therefore be changed here, since
		// fastjson's name matching is not used.
		for (int i = 0; i < jArray.size(); i++) {
			JSONObject item = jArray.getJSONObject(i);

			LanguageBean lb = new LanguageBean();
			lb.languageid = item.getString("languageid");
			lb.lanCode = item.getString("language_code");
			lb.lanName = item.getString("originLanName");
			lb.lanRegion = item.getString("originLanRegion");

			lb.name_zh = item.getString("language_name_zh");
			lb.region_zh = item.getString("language_area_zh");
			lb.name_en = item.getString("language_name_en");
			lb.region_en = item.getString("language_area_en");
			lb.name_ja = item.getString("language_name_ja");
			lb.region_ja = item.getString("language_area_ja");

			lb.iconUrl = item.getString("icons");
			lb.talking = item.getString("talking");
			lb.voiceName = item.getString("voiceName");
			lb.msLanCode = item.getString("lanCode");
			lb.ttsVoiceName = item.getString("ttsVoiceName");
			lb.googleTTSCode = item.getString("googletts");
			list.add(lb);
		}
		// The charge flag is read from the top level after all items are added.
		charge = json.getBoolean("charge");
	}

	@Override
	protected String getUrl() {
		return "/language/newlist";
	}
}
