/*
 * Requests payment parameters for product prodid. It keeps the data node string unparsed in
 * payParam.
 */
package com.qd.calrito.yueyi_android.apis;

/**
 * 支付宝调用
 */
public class PayAliAPI extends BaseAPI {

	public String prodid;
	/**
	 * 成功获得的payParam
	 */
	public String payParam;

	@Override
	protected void putInputs() {
		super.putInputs();
		putField("prodid", prodid);
	}

	@Override
	protected void parseOutput(String payParam) throws Exception {
		this.payParam = payParam;
	}

	@Override
	protected String getUrl() {
		return "/alipay/getSign";
	}
}
