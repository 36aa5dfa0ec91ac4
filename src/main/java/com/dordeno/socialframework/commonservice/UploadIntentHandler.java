/*
 * Supplies the REST path for each upload method name that UploadIntentMgr sends; getAPIUrl is a
 * plain lookup in a fixed table.
 */
package com.dordeno.socialframework.commonservice;

import android.content.Context;
import android.os.Bundle;

import com.jallarix.api.SocialResponse;

import java.util.HashMap;
import java.util.Map;

public class UploadIntentHandler extends AbsCommonIntentHandler {

	private static final String initPath = "/api/rest/video/initvideo";

	private static final String uploadRequestPath = "/api/rest/video/uploadrequest";

	private static final String publishPath = "/api/rest/video/publish";

	private static final String reportPath = "/api/rest/video/report";

	private static final String cancelPath = "/api/rest/video/videocancel";

	/**
	 * Filled once in the static block; a method name not listed here makes getAPIUrl return null.
	 */
	private static Map<String,String> apiUrlMap = new HashMap<>();

	static {
		// The keys are the same constants that UploadIntentMgr puts in the social_method extra, so
		// the two classes must stay in step.
		apiUrlMap.put(UploadIntentMgr.keyUploadId, initPath);
		apiUrlMap.put(UploadIntentMgr.keyUploadNodes, uploadRequestPath);
		apiUrlMap.put(UploadIntentMgr.keyUploadPublish, publishPath);
		apiUrlMap.put(UploadIntentMgr.keyUploadReport, reportPath);
		apiUrlMap.put(UploadIntentMgr.keyUploadCancel, cancelPath);
	}

	@Override
	public String getAPIUrl(String method) {
		return apiUrlMap.get(method);
	}

	@Override
	public void onProcessResponse(Context context, String method, SocialResponse response, Bundle paramBundle) {
	}
}
