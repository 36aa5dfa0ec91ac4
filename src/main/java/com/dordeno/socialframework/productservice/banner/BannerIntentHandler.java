/*
 * Serves the banner method for the common intent framework. getAPIUrl maps the method name
 * "banner.getall" to its REST path. onProcessResponse stores the response of that method in the
 * BannerPage table. A response with complete code 0 replaces the whole table with one row per
 * object in its "banners" array. Any other code leaves the table as it was.
 */
package com.dordeno.socialframework.productservice.banner;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.dordeno.socialframework.commonservice.AbsCommonIntentHandler;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.jallarix.api.SocialResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerIntentHandler extends AbsCommonIntentHandler {

    private static final String bannerApiUrl = "/api/rest/support/getbanner";

    /**
     * Built once in the static block; any action without an entry gets a null URL from getAPIUrl.
     */
    private static Map<String, String> apiUrlMap = new HashMap<String, String>();
    static {
        apiUrlMap.put(BannerIntentMgr.METHOD_GET_ALL_BANNERS, bannerApiUrl);
    }

    @Override
    public String getAPIUrl(String action) {
        return apiUrlMap.get(action);
    }

    @Override
    public void onProcessResponse(Context context, String action, SocialResponse socialResponse,
            Bundle data) {
        // Responses for other actions, or with a null action or response, are ignored.
        if (action != null && socialResponse != null) {
            if (BannerIntentMgr.METHOD_GET_ALL_BANNERS.equals(action)) {
                saveBanners(context, socialResponse, data);
            }
        }
    }

    private void saveBanners(Context context, SocialResponse socialResponse, Bundle data) {
        // Only a complete code of 0 touches the table.
        if (socialResponse.mCompleteCode == 0) {
            JSONArray jsArray = (JSONArray) socialResponse.getObject("banners");
            int length = jsArray.length();
            ContentResolver cr = context.getContentResolver();
            // All rows are deleted before any insert, so a code 0 response with an empty array
            // clears the table: three stored banners become none.
            cr.delete(BaseProviderUtils.getTableUri(BannerDBDef.TBL_NAME_BANNER_PAGE), null,null);
            if (length != 0) {
                for (int i = 0; i < length; i++) {
                    // A JSONException for one entry is printed and the loop goes on; with five
                    // entries where index 2 is not an object, four rows are inserted.
                    try {
                        JSONObject jsonObject = jsArray.getJSONObject(i);
                        if (jsonObject != null) {
                            insertBanner(context, jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The opt getters give 0 or an empty string for missing keys, so a banner without "order" is
     * stored with orderNo 0.
     */
    private void insertBanner(Context context, JSONObject jsonObject) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = BaseProviderUtils.getTableUri(BannerDBDef.TBL_NAME_BANNER_PAGE);
        ContentValues contentValues = new ContentValues();
        contentValues.put(BannerDBDef.BANNER_PAGE_ID,
                jsonObject.optLong("id"));
        contentValues.put(BannerDBDef.BANNER_PAGE_DETAIL_MODULE,
                jsonObject.optString("model"));
        contentValues.put(BannerDBDef.BANNER_PAGE_ORDERNO,
                jsonObject.optLong("order"));
        contentValues.put(BannerDBDef.BANNER_PAGE_PAGETYPE,
                jsonObject.optLong("type"));
        // Leading and trailing whitespace is trimmed from the content URL before it is stored.
        contentValues.put(BannerDBDef.BANNER_PAGE_CONTENT_URL,
                jsonObject.optString("contentUrl").trim());
        JSONObject eventObject = jsonObject.optJSONObject("event");
        if (eventObject == null) {
            eventObject = new JSONObject();
        }
        contentValues.put(BannerDBDef.BANNER_PAGE_TODO_TYPE,
                eventObject.optInt("code"));
        contentValues.put(BannerDBDef.BANNER_PAGE_TODO_CONTENT,
                eventObject.optString("content"));
        contentValues.put(BannerDBDef.BANNER_PAGE_CONTENT_TITLE,
                jsonObject.optString("title"));
        cr.insert(uri, contentValues);
    }

}
