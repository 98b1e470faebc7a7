/*
 * Sends the same device and earphone session fields as TraceSessionAPI, plus the log file, to the
 * same endpoint. It also bypasses BaseAPI and checks the status field for success.
 */
package com.qd.calrito.yueyi_android.apis;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qd.calrito.yueyi_android.model.TraceLogBean;
import com.qd.calrito.yueyi_android.utils.net.CustomException;
import com.qd.calrito.yueyi_android.utils.net.OneAPI;

import java.io.File;

/**
 * 大会流水记录
 */
public class UploadTraceLogAPI extends OneAPI {

	/**
	 * Must be set before the request; putInputs reads all fields and the file path from it.
	 */
	public TraceLogBean tlb;

	@Override
	protected void putInputs() {
		putField("brand", tlb.brand);
		putField("model", tlb.model);
		putField("traceId", tlb.traceId);
		putField("systemVersion", tlb.systemVersion);
		putField("phoneBattery", tlb.phoneBattery);
		putField("networkType", tlb.networkType);
		putField("earphoneName", tlb.earphoneName);
		putField("earphoneMac", tlb.earphoneMac);
		putField("earphoneBattery", tlb.earphoneBattery);
		putField("appVersion", tlb.appVersion);
		putField("userId", tlb.userId);

		// The log is attached as a File built from tlb.filename under the logs key, and its
		// existence is not checked here.
		putField("logs", new File(tlb.filename));
	}

	@Override
	protected void parseOutput(String response) throws Exception {
		JSONObject json = JSON.parseObject(response);

		// Any status other than 200 fails with a fixed message.
		if (!"200".equals(json.getString("status"))) {
			throw new CustomException("上传失败");
		}
	}

	@Override
	protected String getUrl() {
		return "http://www.cloud-platform.example:8002/system/appdata";
	}

	@Override
	protected String getHostname() {
		return "";
	}
}
