/*
 * Sends a request to the server and hands back a SocialResponse. doRequest gets a fresh request
 * from the subclass factory and fills it with the shared common parameters, the salt and the
 * content. It then waits for the HTTP reply and passes that raw reply to the subclass's
 * parseResponse. There are two ways to send: a plain one that posts the request's own parameter
 * map, and one that repackages the map into a requestParam/systemParam pair. The commonParams map
 * is shared by every request this client builds, so anything put there is attached to all later
 * calls.
 */
package com.dordeno.socialframework.commonservice;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jallarix.api.ConfigureUtils;
import com.jallarix.api.SocialRequest;
import com.jallarix.api.SocialResponse;
import com.jallarix.api.internal.util.BaseResponse;
import com.jallarix.api.internal.util.HttpUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class AbsCommonClient {
    /**
     * Shared by every request this client builds. getCommonMap hands out this same map, so changes
     * made through it also reach later requests.
     */
    private final HashMap<String, Object> commonParams = new HashMap<>();
    /**
     * Set on each request. CommonRequest appends it to the string it signs.
     */
    private final String mSalt;

    public AbsCommonClient(String salt) {
        this.mSalt = salt;
    }

    public void putCommonParam(String name, Object value) {
        commonParams.put(name, value);
    }

    public void removeCommonParam(String name) {
        commonParams.remove(name);
    }

    public HashMap<String, Object> getCommonMap() {
        return commonParams;
    }

    /**
     * The response passed in is registered as the completion listener, and doRequest returns that
     * same object. So what parseResponse reports through the request is what the caller receives.
     */
    private SocialRequest buildRequest(
            String requestType, SocialRequest.RequestCompleteListener listener) {
        SocialRequest request = makeSocialRequest();
        request.put(commonParams);
        request.setRequestType(requestType);
        request.setSalt(mSalt);
        request.setCompletedBlock(listener);
        return request;
    }

    /**
     * Blocks until the HTTP reply has been parsed. An empty or null requestType skips the network
     * entirely and returns a blank SocialResponse. enCryptApi selects doCommonRequest, which
     * repackages the parameters, instead of the plain send.
     */
    public SocialResponse doRequest(String requestType, Map<String, Object> contentMap, boolean enCryptApi) {
        SocialResponse response = new SocialResponse();
        if (!TextUtils.isEmpty(requestType)) {
            SocialRequest request = buildRequest(requestType, response);
            request.putContent(contentMap);
            BaseResponse br = enCryptApi?doCommonRequest(request):doRequest(request);
            parseResponse(br, request);
        }
        return response;
    }

    protected BaseResponse doRequest(SocialRequest request) {
        ConfigureUtils.Log("JallaRix", "=== request.getRequestType() " + request.getRequestType());
        String str = "";
        Map<String, String> systemParams = request.getRequestParam();
        for(String key:systemParams.keySet()){
            str+=key+"="+systemParams.get(key)+" ";
        }
        ConfigureUtils.Log("JallaRix", "=== request.getRequestParam() " + str);
        long start = System.currentTimeMillis();
        // getRequestParam is called again for the HTTP call. With CommonRequest each call stamps a
        // fresh time and signature, so the logged values can differ from the ones sent.
        BaseResponse br = HttpUtil.httpRequest(1, request.getRequestType(),
                request.getHeaderParam(), request.getRequestParam(), 0, 0, null);
        long cost = System.currentTimeMillis() - start;
        ConfigureUtils.Log("JallaRix", "[XY-SDK]After execute API[" + request.getRequestType() + "], cost["+cost+"]");
        return br;
    }

    /**
     * Sends only two fields. requestParam holds the content JSON taken from the signed parameter
     * map. systemParam holds a JSON object with the app key, the device and user digests and the
     * method name. The sign and timestamp computed by getRequestParam are not sent on this path.
     */
    private BaseResponse doCommonRequest(SocialRequest request) {
        String str = "";
        Map<String, String> params = request.getRequestParam();
        Map<String, String> signParams = new LinkedHashMap<>();
        // Any failure in this block is swallowed. The request is still sent with whatever fields
        // were added before the failure.
        try{
            signParams.put(CommonAPIConstants.COMMON_FIELD_REQUEST_PARAM, params.get(CommonAPIConstants.COMMON_FIELD_CONTENT));
            JSONObject systemParam = new JSONObject();
            if(params.containsKey(CommonAPIConstants.COMMON_FIELD_APPKEY)){
                systemParam.put(CommonAPIConstants.COMMON_FIELD_SYSTEM_PARAM_APPKEY, params.get(CommonAPIConstants.COMMON_FIELD_APPKEY));
            }
            // Unlike the app key and user id, the device digest is looked up under its own
            // systemParam name rather than under a short key.
            if(params.containsKey(CommonAPIConstants.COMMON_FIELD_SYSTEM_PARAM_DUID)){
                systemParam.put(CommonAPIConstants.COMMON_FIELD_SYSTEM_PARAM_DUID, params.get(CommonAPIConstants.COMMON_FIELD_SYSTEM_PARAM_DUID));
            }
            if(params.containsKey(CommonAPIConstants.COMMON_FIELD_USERID)){
                systemParam.put(CommonAPIConstants.COMMON_FIELD_SYSTEM_PARAM_AUID, params.get(CommonAPIConstants.COMMON_FIELD_USERID));
            }
            String api = request.getRequestType();
            // Keeps the last path segment, so api/user/login gives login. With no slash,
            // lastIndexOf returns -1 and the whole string is kept.
            api = api.substring(api.lastIndexOf("/")+1, api.length());
            systemParam.put(CommonAPIConstants.COMMON_FIELD_SYSTEM_PARAM_METHOD, api);
            signParams.put(CommonAPIConstants.COMMON_FIELD_SYSTEM_PARAM, NBSJSONObjectInstrumentation.toString(systemParam));
        }catch (Throwable t){
        }

        for(String key:signParams.keySet()){
            str+=key+"="+signParams.get(key)+" ";
        }
        ConfigureUtils.Log("JallaRix", "=== doCommonRequest request.getRequestParam() "+str);
        long start = System.currentTimeMillis();
        BaseResponse response = HttpUtil.httpRequest(1, request.getRequestType(),
                request.getHeaderParam(), signParams, 0, 0, null);
        long cost = System.currentTimeMillis() - start;
        ConfigureUtils.Log("JallaRix", "[XY-SDK]After execute API[" + request.getRequestType() + "], cost["+cost+"]");
        return response;
    }

    /**
     * Must turn the reply, which may be null, into the request's completion notification.
     */
    protected abstract void parseResponse(BaseResponse response, SocialRequest request);

    /**
     * Called once per request, so it must return a new object each time.
     */
    protected abstract SocialRequest makeSocialRequest();
}
