/*
 * Loads the phone area code entries from the data node into list, with each entry parsed as an
 * AreaPhone.
 */
package com.qd.calrito.yueyi_android.apis;

import com.alibaba.fastjson.JSON;
import com.qd.calrito.yueyi_android.utils.Logg;

import java.io.Serializable;
import java.util.List;

public class GetAreaPhonesAPI extends BaseAPI {

	public List<AreaPhone> list;

	@Override
	protected void putInputs() {
		super.putInputs();
	}

	@Override
	protected void parseOutput(String response) throws Exception {

		try {
			// The size is logged. A parse failure is printed and then rethrown, so the request
			// still fails.
			list = JSON.parseArray(response, AreaPhone.class);
			Logg.e(list.size() + "");
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	protected String getUrl() {
		return "/common/phone_eara";
	}

	/**
	 * fastjson fills these fields by name, so they must match the response keys.
	 */
	public static class AreaPhone implements Serializable {
		public String ereaNumber;
		public String sectionName;
		public boolean sectionNameVisible;
		public String hometown;
	}
}
