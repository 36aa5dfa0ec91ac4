/*
 * Runs push requests on the service side. doIntentRouter reads the API name from the social_method
 * extra, sends the remaining extras to the URL built from the action and apiUrlMap, then builds
 * the result bundle for the notifier. onProcessResponse runs before that bundle is built; for the
 * tag API, saveTags replaces the stored tag row with the tags from a successful response.
 * apiUrlMap is static and filled once.
 */
package com.dordeno.socialframework.productservice.push;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dordeno.socialframework.commonservice.AbsCommonClient;
import com.dordeno.socialframework.commonservice.CommonUtils;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.datacenter.SocialIntentHandler;
import com.jallarix.api.SocialResponse;

import java.util.HashMap;
import java.util.Map;

public class PushIntentHandler implements SocialIntentHandler {

    /**
     * API connet URL
     */
    private static final String API_URL_GET_TAG = "/api/rest/push/commontag";

    private static Map<String, String> apiUrlMap = new HashMap<String, String>();

    static {
        apiUrlMap.put(PushIntentMgr.API_GET_TAG, API_URL_GET_TAG);
    }

    @Override
    public Bundle doIntentRouter(Context context, Intent intent) {
        Bundle ret = null;
        String action = intent.getAction();
        String method = intent.getStringExtra("social_method");

        // Without a method name there is no API to call, so null is returned and no request is
        // made.
        if (TextUtils.isEmpty(method))
            return ret;

        ret = intent.getExtras();
        // The method name is removed before the extras are turned into the request map, so it is
        // not among the request parameters.
        ret.remove("social_method");
        Map<String, Object> map = CommonUtils.bundle2Map(ret);
        AbsCommonClient client = CommonUtils.getClient(action);
        client.getCommonMap();

        String url = CommonUtils.getFullURL(action,
                getAPIUrl(method));
        SocialResponse response = client.doRequest(url, map, true);
        onProcessResponse(context, method, response, ret);
        ret = new Bundle();
        int notifyResult = 0;
        // Completion code 0 maps to 131072 and 1 maps to 65536; any other code leaves notifyResult
        // at 0.
        switch (response.mCompleteCode) {
            case 0:
                notifyResult = 131072;
                break;
            case 1:
                notifyResult = 65536;
                break;
        }
        ret.putInt("Notifier_Result", notifyResult);
        // If the response carries no object, Notifier_RawData is stored as null rather than left
        // out.
        ret.putString("Notifier_RawData", response.mResponseObject != null
                ? response.mResponseObject.toString() : null);
        ret.putInt("Notifier_ErrCode", response.getErrorCode());
        return ret;
    }

    public String getAPIUrl(String apiName) {
        return apiUrlMap.get(apiName);
    }

    public void onProcessResponse(Context context, String method,
                                       SocialResponse response, Bundle bundle) {
        if (null == method || null == response) {
            return;
        }

        if (PushIntentMgr.API_GET_TAG.equals(method)) {
            // 保存Tag
            saveTags(context, response, bundle);
        }
    }

    private void saveTags(Context context, SocialResponse response, Bundle bundle) {
        // Only a completion code of 0 touches the table, so any other response keeps the
        // previously stored tags.
        if (response.mCompleteCode == 0) {
            ContentResolver cr = context.getContentResolver();
            Uri uri = BaseProviderUtils.getTableUri(PushDBDef.TBL_NAME_PUSH_TAG);

            // All rows are deleted first, so after a successful save the table holds one row with
            // the newest tags. If reading a tag or inserting throws, the exception is caught and
            // the table stays empty.
            cr.delete(uri, null, null);

            try{
                ContentValues contentValues = new ContentValues();

                // The server field dynamictag fills the dynamic_tag column, and staticcountrytag
                // fills static_tag.
                contentValues.put(PushDBDef.PUSH_TAG_DYNAMIC, response.getString("dynamictag"));
                contentValues.put(PushDBDef.PUSH_TAG_STATIC, response.getString("staticcountrytag"));

                cr.insert(uri, contentValues);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
