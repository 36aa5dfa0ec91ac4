/*
 * Turns an incoming intent into a synchronous server call and a result bundle. The method extra
 * selects the endpoint through getAPIUrl, the remaining extras become the request content, and the
 * intent action chooses the client. After the subclass sees the response in onProcessResponse, the
 * outcome is reduced to a result type, the raw data and an error code. Failures are also passed to
 * CommonResponseErrorHandler.
 */
package com.dordeno.socialframework.commonservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dordeno.jallarix.datacenter.SocialIntentHandler;
import com.jallarix.api.SocialResponse;

import java.util.Map;

public abstract class AbsCommonIntentHandler implements SocialIntentHandler {

    public abstract String getAPIUrl(String method);
    public abstract void onProcessResponse(Context context, String method, SocialResponse response, Bundle extra);

    private CommonResponseErrorListener errorListener;

    public AbsCommonIntentHandler() {
        errorListener = new CommonResponseErrorHandler();
    }

    @Override
    public Bundle doIntentRouter(Context context, Intent intent) {
        int resultType = 0;
        String action = intent.getAction();
        String method = intent.getStringExtra("social_method");
        Bundle bundle = null;

        // Without a method extra nothing is sent and null is returned.
        if (!TextUtils.isEmpty(method)) {
            bundle = intent.getExtras();
            // The routing extras are removed so they are neither sent as request content nor seen
            // by onProcessResponse.
            bundle.remove("social_method");
            bundle.remove("social_observer_hashcode");

            Map<String, Object> paramMap = CommonUtils.bundle2Map(bundle);
            AbsCommonClient client = CommonUtils.getClient(action);
            // Always uses the plain send path, never the repackaged one.
            SocialResponse response = client.doRequest(CommonUtils.getFullURL(action,
                    getAPIUrl(method)), paramMap, false);
            onProcessResponse(context, method, response, bundle);

            // A fresh bundle replaces the extras as the return value.
            bundle = new Bundle();
            // Complete code 0 gives 131072. Code 1 gives 65536 and runs the error listener. Any
            // other code leaves resultType at 0.
            switch (response.mCompleteCode){
                case 0:
                    resultType = 131072;
                    break;

                case 1:
                    resultType = 65536;
                    if (errorListener != null) {
                        errorListener.handleResponseError(context, response.getErrorCode());
                    }
                    break;
            }

            bundle.putInt("Notifier_Result", resultType);
            bundle.putString("Notifier_RawData", response.mResponseObject != null
                    ? response.mResponseObject.toString() : null);
            bundle.putInt("Notifier_ErrCode", response.getErrorCode());
        }

        return bundle;
    }
}
