/*
 * Reads the user's latest product entries from the data node into list.
 */
package com.qd.calrito.yueyi_android.apis;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class GetProductsAPI extends BaseAPI {

	public List<Product> list = new ArrayList<>();

	@Override
	protected void putInputs() {
		super.putInputs();
	}

	@Override
	protected void parseOutput(String response) throws Exception {
		// Each call replaces the list object rather than adding to the one created at
		// construction.
		list = JSON.parseArray(response, Product.class);
	}

	@Override
	protected String getUrl() {
		return "/product/user_last";
	}

	public static class Product {
		public String product;
		public String times;
		public String id;
	}
}
