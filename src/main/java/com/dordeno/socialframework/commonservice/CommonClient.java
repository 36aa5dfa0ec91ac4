/*
 * Parses a server reply into the object reported to the request. A JSON body of the form {result,
 * data} yields data as a JSONObject or JSONArray on success. Any failure, whether from HTTP,
 * parsing or result=false, is reduced to an {errCode, errMsg} object with success false.
 * makeSocialRequest gives each request a CommonRequest carrying the authorization value, so this
 * class and AbsCommonClient together build, send and decode every call.
 */
package com.dordeno.socialframework.commonservice;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.common.LogUtils;
import com.jallarix.api.ConfigureUtils;
import com.jallarix.api.SocialRequest;
import com.jallarix.api.common.ErrorCode;
import com.jallarix.api.internal.util.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonClient extends AbsCommonClient {

    private static final String KEY_RESULT = "result";
    private static final String KEY_DATA = "data";

    private static final String KEY_ERROR_CODE = "errCode";
    private static final String KEY_ERROR_MSG = "errMsg";

    /**
     * Passed to each CommonRequest as its Authorization header.
     */
    private final String authorization;

    public CommonClient(String salt, String auth) {
        super(salt);
        this.authorization = auth;
    }

    @Override
    protected void parseResponse(BaseResponse response, SocialRequest request) {
        Object parseResult = null;
        // With a null reply nothing is logged and the request is never notified.
        if (response != null) {
            int httpStatusCode = response.getHttpCode();
            ConfigureUtils.Log("JallaRix", "[XY-SDK]API[" + request.getRequestType() + "] http status code:" + httpStatusCode);

            long start = System.currentTimeMillis();

            boolean success = false;

            String rawData = null;
            // The one-pass loop lets break jump straight to logging and notification.
            do {
                try {
                    if (!response.isSucess()) {
                        LogUtils.e("Response","errCode:"+response.getErrorCode()+", msg:"+response.getResult());
                        // A null error code becomes -1. A non-numeric one throws
                        // NumberFormatException, which the catch below turns into code -2.
                        int errorCode = response.getErrorCode() == null ?-1:Integer.parseInt(response.getErrorCode());
                        throw new ApiException(errorCode, response.getResult());
                    }

                    success = true;
                    rawData = response.getResult();
                    // too short to hold any JSON: treated as a successful empty result
                    if (TextUtils.isEmpty(rawData) || rawData.length() < 2) {
                        break;
                    }

                    if (!rawData.startsWith("{") || !rawData.endsWith("}")) {
                        throw new ApiException(ErrorCode.code020.getCode(),
                                ErrorCode.code020.getDesc() + ":" + rawData);
                    }

                    // rawData should be a JsonObject
                    JSONObject jsonResult = NBSJSONObjectInstrumentation.init(rawData);
                    // Throws JSONException when result is missing or not a boolean, so the call
                    // ends as code -2. Malformed JSON in the previous step ends the same way.
                    boolean isResultOK = jsonResult.getBoolean(KEY_RESULT);
                    // optString gives an empty string when data is absent, so parseResult stays
                    // null. A data value that is a plain string or number is also dropped. For
                    // {"result":true,"data":"ok"} the request gets success with null.
                    String dataStr = jsonResult.optString(KEY_DATA);
                    if (dataStr.startsWith("{") && dataStr.endsWith("}")) {
                        parseResult = NBSJSONObjectInstrumentation.init(dataStr);
                    } else if (dataStr.startsWith("[") && dataStr.endsWith("]")) {
                        parseResult = NBSJSONArrayInstrumentation.init(dataStr);
                    }

                    // With result false, errCode and errMsg come from the data object, defaulting
                    // to -1 and "server no errMsg". Data that is not an object gives code020 with
                    // the raw body.
                    if (!isResultOK) {
                        if (parseResult instanceof JSONObject) {
                            int errCode = ((JSONObject) parseResult).optInt(KEY_ERROR_CODE, -1);
                            String errMsg = ((JSONObject) parseResult).optString(KEY_ERROR_MSG,
                                    "server no errMsg");
                            throw new ApiException(errCode, errMsg);
                        } else {
                            throw new ApiException(ErrorCode.code020.getCode(),
                                    ErrorCode.code020.getDesc() + ":" + rawData);
                        }
                    }

                } catch (Exception e) {
                    success = false;
                    ApiException exception;
                    // Anything not raised above, such as a JSONException, becomes code -2 with the
                    // raw body appended.
                    if (!(e instanceof ApiException)) {
                        exception = new ApiException(-2, e.getMessage()
                                + ", response raw data:" + rawData);
                    } else {
                        exception = (ApiException) e;
                    }

                    // Replaces any data parsed before the failure, so on failure the request
                    // always receives this error object.
                    JSONObject errorJson = new JSONObject();
                    try {
                        errorJson.put(KEY_ERROR_CODE, exception.getErrorCode());
                        errorJson.put(KEY_ERROR_MSG, exception.getMessage());
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    parseResult = errorJson;
                }
            } while (false);

            long cost = System.currentTimeMillis() - start;
            ConfigureUtils.Log("JallaRix", "===[XY-SDK]Parse API[" + request.getRequestType() + "] data, cost["+cost + "]");

            if (ConfigureUtils.getLogFlag()) {
                if (parseResult != null) {
                    ConfigureUtils.Log("JallaRix", "===[XY-SDK]response = " + parseResult.toString());
                } else {
                    ConfigureUtils.Log("JallaRix", "===[XY-SDK]response Raw= " + response.getResult());
                }
            }
            // Success can be true with a null result when the body was empty or shorter than two
            // characters.
            request.onNotifyResult(success, parseResult);
        }
    }

    @Override
    protected SocialRequest makeSocialRequest() {
        return new CommonRequest(authorization);
    }

    /**
     * Carries the numeric code out of the parse steps. It is always caught in parseResponse and
     * never leaves this class.
     */
    private static class ApiException extends Exception {
        private static final long serialVersionUID = 1L;
        final int errorCode;

        public ApiException(int errCode, String message) {
            super(message);
            this.errorCode = errCode;
        }

        public int getErrorCode() {
            return errorCode;
        }

    }
}
