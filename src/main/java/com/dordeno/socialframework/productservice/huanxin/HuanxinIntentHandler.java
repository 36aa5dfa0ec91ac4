/*
 * Maps the ease-user API name to its REST path and inspects that API's responses. apiUrlMap is
 * filled once in the static block and read by getAPIUrl, which returns null for any other name.
 * onProcessResponse ignores null input and stores nothing, even when the completion code is 0.
 */
package com.dordeno.socialframework.productservice.huanxin;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.socialframework.commonservice.AbsCommonIntentHandler;
import com.jallarix.api.SocialResponse;

import java.util.HashMap;
import java.util.Map;

public class HuanxinIntentHandler extends AbsCommonIntentHandler {

    /**
     * API connet URL
     */
    private static final String API_URL_GET_EASE_USER = "/api/rest/support/geteaseuser";

    private static Map<String, String> apiUrlMap = new HashMap<>();

    static {
        apiUrlMap.put(HuanxinIntentMgr.API_GET_EASE_USER, API_URL_GET_EASE_USER);
    }

    @Override
    public String getAPIUrl(String apiName) {
        return apiUrlMap.get(apiName);
    }

    @Override
    public void onProcessResponse(Context context, String method,
                                       SocialResponse response, Bundle bundle) {
        if (null == method || null == response) {
            return;
        }

        if (HuanxinIntentMgr.API_GET_EASE_USER.equals(method)) {
            if (response.mCompleteCode == 0) {
                // nothing is stored for a successful response
            }
        }
    }
}
