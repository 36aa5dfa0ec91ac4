/*
 * Queries the Google Places search endpoint for places of a given type around a location and
 * returns them as LocationInfo entries to a weakly held PlaceListener. Unlike the Baidu search,
 * the keyword is sent whole as one filter in a single request, with no retry. searchPlaces runs in
 * the background. onPostExecute and onCancelled both go through notifyListener, and cancellation
 * always reports null.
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

class GooglePlaceSearchTask extends ExAsyncTask {
    final GooglePlaceService placeService;
    final WeakReference listenerRef;
    final String keyword;
    final String location;

    GooglePlaceSearchTask(GooglePlaceService googlePlaceService, WeakReference weakReference, String str, String str2) {
        this.placeService = googlePlaceService;
        this.listenerRef = weakReference;
        this.keyword = str;
        this.location = str2;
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
        int i = 0;
        String strEncode = this.keyword;
        try {
            // Falls back to the raw keyword if UTF-8 encoding fails.
            strEncode = URLEncoder.encode(this.keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The keyword goes into the types parameter, the location is inserted unencoded and the
        // radius is fixed at 1000; a failed request ends the search with null.
        BaseResponse baseResponseHttpRequest = HttpUtil.httpRequest(0, String.format("%s?location=%s&radius=1000&types=%s&sensor=false&key=%s", "https://maps.googleapis.com/maps/api/place/search/json", this.location, strEncode, "YOUR_GOOGLE_PLACES_API_KEY"), arrayList, ConfigureUtils.getConnectionTimeout(), ConfigureUtils.getSocketTimeout());
        if (!baseResponseHttpRequest.isSucess()) {
            return null;
        }
        // Created only after a successful reply, so from here on the result is a list, never null,
        // and empty when the reply holds no usable results.
        ArrayList<LocationInfo> arrayList2 = new ArrayList<>();
        String result = baseResponseHttpRequest.getResult();
        try {
            JSONArray jSONArray = NBSJSONObjectInstrumentation.init(result).getJSONArray("results");
            // Walks the results by index: i2 is the current index and i holds the next one.
            while (true) {
                int i2 = i;
                if (i2 < jSONArray.length()) {
                    JSONObject jSONObjectOptJSONObject = jSONArray.getJSONObject(i2);
                    LocationInfo locationInfo = new LocationInfo();
                    locationInfo.mAccuracy = 1000;
                    // Differs from the 0 set by the Baidu search, while the accuracy matches it at
                    // 1000.
                    locationInfo.mType = 1;
                    locationInfo.mAddressStr = jSONObjectOptJSONObject.getString("name");
                    // Google replies carry the nearby address in "vicinity", and the coordinates
                    // sit under geometry.location as strings parsed to doubles.
                    locationInfo.mAddressStrDetail = jSONObjectOptJSONObject.getString("vicinity");
                    JSONObject jSONObject = jSONObjectOptJSONObject.getJSONObject("geometry").getJSONObject("location");
                    locationInfo.mLatitude = Double.parseDouble(jSONObject.getString("lat"));
                    locationInfo.mLongitude = Double.parseDouble(jSONObject.getString("lng"));
                    arrayList2.add(locationInfo);
                    i = i2 + 1;
                } else {
                    return arrayList2;
                }
            }
        } catch (Exception e2) {
            // A missing "results" array or any malformed entry stops parsing; entries added before
            // it are still returned.
            return arrayList2;
        }
    }

    protected void notifyCancelled(List<LocationInfo> list) {
        notifyListener(null);
        super.onCancelled(list);
    }

    /**
     * The listener is told before the superclass handler runs.
     */
    protected void notifyResult(List<LocationInfo> list) {
        notifyListener(list);
        super.onPostExecute(list);
    }
}
