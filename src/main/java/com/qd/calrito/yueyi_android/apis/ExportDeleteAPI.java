/*
 * Deletes one record by id. Success is decided by the envelope check alone, so parseOutput has
 * nothing to read.
 */
package com.qd.calrito.yueyi_android.apis;

public class ExportDeleteAPI extends BaseExportAPI {

	public String id;

	@Override
	protected void putInputs() {
		super.putInputs();
		putField("id", id);
	}

	@Override
	protected String getUrl() {
		return "/tranrecord/delete";
	}

	@Override
	protected void parseOutput(String response) throws Exception {
	}
}
