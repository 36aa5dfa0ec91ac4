/*
 * Searches Baidu's place API for one or more keywords near a location and delivers the merged
 * results to a weakly held PlaceListener. searchPlaces runs in the background and issues one
 * request per keyword, each with a share of the page size. One API key is taken from placeService
 * for the whole run. Results from all keywords are appended into one list in keyword order, and
 * the task result is null when nothing was found. onPostExecute and onCancelled both pass through
 * notifyListener, and cancellation always reports null.
 */
package com.dordeno.camdy.page.personal.setting.location;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.common.ExAsyncTask;
import com.dordeno.jallarix.common.model.LocationInfo;
import com.jallarix.api.ConfigureUtils;
import com.jallarix.api.internal.util.BaseResponse;
import com.jallarix.api.internal.util.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class BaiduPlaceSearchTask extends ExAsyncTask {
    final BaiduPlaceService placeService;
    final WeakReference listenerRef;
    final String keyword;
    final int pageSize;
    final String location;
    final int pageNum;

    BaiduPlaceSearchTask(BaiduPlaceService baiduPlaceService, WeakReference weakReference, String str, int i, String str2, int i2) {
        this.placeService = baiduPlaceService;
        this.listenerRef = weakReference;
        this.keyword = str;
        this.pageSize = i;
        this.location = str2;
        this.pageNum = i2;
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return searchPlaces();
    }

    @Override
    protected void onCancelled(Object obj) {
        notifyCancelled((List) obj);
    }

    @Override
    protected void onPostExecute(Object obj) {
        notifyResult((List) obj);
    }

    private void notifyListener(List<LocationInfo> list) {
        PlaceListener placeListener = (PlaceListener) this.listenerRef.get();
        if (placeListener != null) {
            placeListener.onPlace(list);
        }
    }

    protected List<LocationInfo> searchPlaces(Void... voidArr) {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        // Keywords are separated by '$'; the page size is shared between them
        String[] split = this.keyword.split("\\$");
        int length = split.length;
        // Integer division: a page size of 20 with "cafe$bar$park" gives 3 parts of 6 results
        // each, 18 in total, and a page size smaller than the part count gives 0. A keyword made
        // only of separators splits into no parts, so length is zero and this division throws
        // ArithmeticException.
        int i = this.pageSize / length;
        ArrayList<LocationInfo> arrayList2 = new ArrayList<>();
        arrayList2.clear();
        // Picked once, so every keyword request in this run uses the same key.
        String strPickApiKey = this.placeService.pickApiKey();
        for (int i2 = 0; i2 < length; i2++) {
            String strEncode = split[i2];
            try {
                // If encoding fails, the raw keyword is used as is.
                strEncode = URLEncoder.encode(strEncode, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The location string is inserted without encoding, so it must already be URL-safe.
            String str = String.format("%s?query=%s&location=%s&radius=500&output=json&page_size=%d&page_num=%d&scope=1&ak=%s", "http://api.map.baidu.com/place/v2/search", strEncode, this.location, Integer.valueOf(i), Integer.valueOf(this.pageNum), strPickApiKey);
            // Up to three attempts per keyword
            int i3 = 0;
            while (i3 < 3) {
                BaseResponse baseResponseHttpRequest = HttpUtil.httpRequest(0, str, arrayList, ConfigureUtils.getConnectionTimeout(), ConfigureUtils.getSocketTimeout());
                // Only a failed request is retried; after three failures the keyword contributes
                // nothing and the outer loop moves on to the next one.
                if (!baseResponseHttpRequest.isSucess()) {
                    i3++;
                    continue;
                }
                try {
                    // Any missing field or bad number aborts parsing of this reply; entries
                    // already added stay in the list.
                    JSONArray jSONArray = NBSJSONObjectInstrumentation.init(baseResponseHttpRequest.getResult()).getJSONArray("results");
                    for (int i4 = 0; i4 < jSONArray.length(); i4++) {
                        JSONObject jSONObjectOptJSONObject = jSONArray.getJSONObject(i4);
                        LocationInfo locationInfo = new LocationInfo();
                        // These values are fixed for every Baidu entry; the Google search task
                        // uses the same accuracy but sets mType to 1.
                        locationInfo.mAccuracy = 1000;
                        locationInfo.mType = 0;
                        locationInfo.mAddressStr = jSONObjectOptJSONObject.getString("name");
                        locationInfo.mAddressStrDetail = jSONObjectOptJSONObject.getString("address");
                        JSONObject jSONObject = jSONObjectOptJSONObject.getJSONObject("location");
                        locationInfo.mLatitude = Double.parseDouble(jSONObject.getString("lat"));
                        locationInfo.mLongitude = Double.parseDouble(jSONObject.getString("lng"));
                        arrayList2.add(locationInfo);
                    }
                } catch (Exception e2) {
                }
                // A successful reply ends the attempts even if its JSON could not be parsed, so
                // bad content is not retried.
                break;
            }
        }
        // Returning null for an empty list makes "no results" look the same to the listener as a
        // cancelled search.
        return arrayList2.isEmpty() ? null : arrayList2;
    }

    protected void notifyCancelled(List<LocationInfo> list) {
        notifyListener(null);
        super.onCancelled(list);
    }

    protected void notifyResult(List<LocationInfo> list) {
        notifyListener(list);
        super.onPostExecute(list);
    }
}
