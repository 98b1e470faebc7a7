/*
 * Fetches one record by id and stores the content node of the response as a raw string in content.
 */
package com.qd.calrito.yueyi_android.apis;

public class ExportDetailAPI extends BaseExportAPI {

	public String id;
	public String content;

	@Override
	protected void putInputs() {
		super.putInputs();
		putField("id", id);
	}

	@Override
	protected void parseOutput(String content) throws Exception {
		this.content = content;
	}

	@Override
	protected String getUrl() {
		return "/tranrecord/details";
	}
}
