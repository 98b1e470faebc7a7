/*
 * Sends a record of the given type and content to the add endpoint, and keeps the returned data
 * string as docUrl.
 */
package com.qd.calrito.yueyi_android.apis;

public class ExportAddAPI extends BaseAPI {

	public int type;
	public String content;
	/**
	 * 成功后得到docurl
	 */
	public String docUrl;

	@Override
	protected void putInputs() {
		// Calling super first keeps the token and language fields in the request.
		super.putInputs();
		putField("type", type);
		putField("content", content);
	}

	@Override
	protected void parseOutput(String content) throws Exception {
		this.docUrl = content;
	}

	@Override
	protected String getUrl() {
		return "/tranrecord/add";
	}
}
