/*
 * Deletes all records using only the inherited token and language fields; the response has no
 * payload to keep.
 */
package com.qd.calrito.yueyi_android.apis;

public class ExportDeleteAllAPI extends BaseAPI {


	@Override
	protected String getUrl() {
		return "/tranrecord/delAll";
	}

	@Override
	protected void parseOutput(String response) throws Exception {
	}
}
