/*
 * Records the outcome of a request and offers typed reads of its JSON result. An instance is
 * registered as the request's completion listener, and onComplete stores the result code, request
 * and response object and derives an error code and message. Until then it reports NOT_EXECUTED
 * with code -1 and "Not Executed". The accessors return defaults instead of throwing when the
 * response is missing or of the other JSON type.
 */
package com.jallarix.api;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONObject;

public class SocialResponse implements SocialRequest.RequestCompleteListener {
	public int mCompleteCode = SocialConstants.EXECUTE_RESULT_NOT_EXECUTED;
	private int errorCode = -1;
	private String errorMsg = "Not Executed";
	public Object mRequestObject = null;
	public Object mResponseObject = null;

	public SocialResponse() {

	}

	public SocialResponse(int errorCode, String errorMsg) {
		super();
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	/**
	 * Lets a caller build a finished response, e.g. a failure, without running a request; the
	 * two-argument form keeps NOT_EXECUTED.
	 */
	public SocialResponse(int errorCode, String errorMsg, int completeCode) {
		super();
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
		this.mCompleteCode = completeCode;
	}

	@Override
	public void onComplete(Object request, int result, Object obj) {
		this.mCompleteCode = result;
		this.mRequestObject = request;
		this.mResponseObject = obj;

		if (mCompleteCode != SocialConstants.EXECUTE_RESULT_SUCCESS) {
			// Any non-success result requires obj to be a JSONObject; errCode defaults to -1 and a
			// missing errMsg falls back to the whole JSON text, e.g. {"errCode":7} gives code 7
			// and that text as message.
			JSONObject responseJSONObj = (JSONObject) obj;
			errorCode = responseJSONObj.optInt(SocialConstants.RESPONSE_ERROR_CODE, -1);
			errorMsg = responseJSONObj.optString(
					SocialConstants.RESPONSE_ERROR_MESSAGE, responseJSONObj instanceof JSONObject == false ? responseJSONObj
							.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) responseJSONObj));
		} else {
			// Success overrides any codes set by a constructor.
			errorCode = SocialConstants.EXECUTE_RESULT_SUCCESS;
			errorMsg = "Success";
		}

	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * Yields null when the response is not a JSONObject, but an empty string when it is one and
	 * the key is missing.
	 */
	public String getString(String key) {
		String result = null;
		if (mResponseObject != null && (mResponseObject instanceof JSONObject)) {
			JSONObject responseJSONObj = (JSONObject) mResponseObject;
			result = responseJSONObj.optString(key);
		}

		return result;
	}

	public int getInt(String key) {
		int result = 0;
		if (mResponseObject != null && (mResponseObject instanceof JSONObject)) {
			JSONObject responseJSONObj = (JSONObject) mResponseObject;
			result = responseJSONObj.optInt(key, 0);
		}

		return result;
	}

	public int optInt(String key, int defaultValue) {
		int result = defaultValue;
		if (mResponseObject != null && (mResponseObject instanceof JSONObject)) {
			JSONObject responseJSONObj = (JSONObject) mResponseObject;
			result = responseJSONObj.optInt(key, defaultValue);
		}
		return result;
	}

	public Object getObject(String key) {
		Object result = null;
		if (mResponseObject != null && (mResponseObject instanceof JSONObject)) {
			JSONObject responseJSONObj = (JSONObject) mResponseObject;
			result = responseJSONObj.opt(key);
		}

		return result;
	}
	
	/**
	 * Indices outside 0..length-1 and non-array responses give null.
	 */
	public Object getObjectFromArray(int index) {
		Object result = null;
		if (mResponseObject != null && (mResponseObject instanceof JSONArray)) {
			JSONArray responseJSONArray = (JSONArray) mResponseObject;
			if (index >=0 && index < responseJSONArray.length()) {
				result = responseJSONArray.opt(index);
			}
		}

		return result;
	}

	public int getJSONArraySize() {
		int size = 0;
		if (mResponseObject != null && (mResponseObject instanceof JSONArray)) {
			JSONArray resultArray = (JSONArray) mResponseObject;
			size = resultArray.length();
		}
		return size;
	}
}
