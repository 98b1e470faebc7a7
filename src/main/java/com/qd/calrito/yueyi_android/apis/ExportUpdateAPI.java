/*
 * Sends a new title for the record with the given id; only the envelope check matters, because the
 * response body is ignored.
 */
package com.qd.calrito.yueyi_android.apis;

public class ExportUpdateAPI extends BaseExportAPI {

	public String title;
	public String id;

	@Override
	protected void putInputs() {
		super.putInputs();
		putField("id", id);
		putField("title", title);
	}

	@Override
	protected String getUrl() {
		return "/tranrecord/update";
	}

	@Override
	protected void parseOutput(String response) throws Exception {
	}
}
