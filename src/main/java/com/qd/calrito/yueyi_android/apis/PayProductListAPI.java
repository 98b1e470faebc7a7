/*
 * Loads the purchasable products for the android platform, adding a fixed platform field to the
 * inherited ones. The data node is parsed into list.
 */
package com.qd.calrito.yueyi_android.apis;

import com.alibaba.fastjson.JSON;
import com.qd.calrito.yueyi_android.pay.PayProductBean;

import java.util.List;

public class PayProductListAPI extends BaseAPI {

	public List<PayProductBean> list;

	@Override
	protected void putInputs() {
		super.putInputs();
		putField("platform", "android");
	}

	@Override
	protected void parseOutput(String response) throws Exception {

		list = JSON.parseArray(response, PayProductBean.class);
	}

	@Override
	protected String getUrl() {
		return "/product/list";
	}
}
