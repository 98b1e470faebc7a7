package com.qd.calrito.yueyi_android.apis;

import com.alibaba.fastjson.JSON;
import com.qd.calrito.yueyi_android.translation.export.ExportBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches one page of records. pageNum is set before the call, and the content array is parsed
 * into list.
 */
public class ExportListAPI extends BasePagingAPI {

	public int pageNum = 1;
	public List<ExportBean> list = new ArrayList<>();

	@Override
	protected void putInputs() {
		super.putInputs();
		putField("pageNum", pageNum);
	}

	@Override
	protected void parseOutput(String response) throws Exception {
		// Clearing first means each call holds only the latest page. When pageNum is past the page
		// count (for example page 4 of 3), the list stays empty.
		list.clear();
		if (pageNum <= pagesize) {
			list.addAll(JSON.parseArray(response, ExportBean.class));
		}
	}

	@Override
	protected String getUrl() {
		return "/tranrecord/list";
	}
}
