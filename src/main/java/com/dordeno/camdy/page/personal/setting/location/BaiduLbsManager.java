/*
 * Tracks the device position through the Baidu location SDK and keeps the result in one shared
 * LocationInfo. recordLocation starts or stops the LocationClient. Each fix arrives in
 * onReceiveLocation, which stores the coordinates and then either sends a nearby-place query
 * through PlaceServiceManager or asks the client for a POI. The POI answer arrives in
 * onReceivePoi, which fills in address, city, province and country and caches them in app
 * preferences. With auto-stop on, both callbacks end by deciding whether to stop; stopping drops
 * the client, so the next start builds a new one through init.
 */
package com.dordeno.camdy.page.personal.setting.location;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.model.LocationInfo;

import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaiduLbsManager extends AbsLbsManager {
    private static final String TAG = "BaiduLbsManager";

    public MyLocationListenner myListener = new MyLocationListenner();
    private LocationClient locationClient;

    private static final int RECENT_WINDOW_MS = 60000;
    private static String[] placeKeywords = {
        "学校", "小区"
    };
    private boolean recording = false;
    Context mContext;
    /**
     * Shared result, updated in place by the listener callbacks. getCurrentLocation returns this
     * same object, and resetLocation swaps in a new zeroed one, so references obtained earlier
     * keep their old values.
     */
    LocationInfo locationInfo = new LocationInfo(0, 0, null, null, 1, 0);

    private boolean allowRefresh = true;
    private boolean autoStop = false;
    private long lastRecordTime = 0;

    /**
     * Overwritten by every recordLocation call, even one that leaves recording unchanged.
     * onReceiveLocation and stopIfAutoStop read it.
     */
    private boolean placeQueryRequested = false;

    /**
     * Returns true only when it creates a new client; a null context or an existing client gives
     * false. It keeps the application context rather than the caller's. Options set: GPS on, full
     * address, bd09ll coordinates, a 2500 ms scan span, no cache, and one POI within 1000.
     */
    @Override
    public synchronized boolean init(Context context) {
        if (context == null) {
            return false;
        }
        mContext = context.getApplicationContext();

        if (locationClient == null) {
            locationClient = new LocationClient(mContext);

            locationClient.registerLocationListener(myListener);

            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setAddrType("all");
            option.setCoorType("bd09ll");
            option.setScanSpan(2500);

            option.disableCache(true);
            option.setPoiNumber(1);
            option.setPoiDistance(1000);
            option.setPoiExtraInfo(false);

            locationClient.setLocOption(option);
            return true;
        }
        return false;
    }

    @Override
    public synchronized void uninit() {
        // Stops the client only if recording was on, but the reference is cleared either way, so
        // the next start creates a fresh client through init.
        recordLocation(false, false);

        locationClient = null;
    }

    @Override
    public LocationInfo getCurrentLocation() {
        return locationInfo;
    }

    /**
     * Orders LocationInfo entries by whole meters from currentLocationInfo, nearest first, and
     * entries at the same truncated distance compare equal. With currentLocationInfo null every
     * pair compares 0, so a stable sort keeps the input order.
     */
    public class ComparatorDistance implements Comparator<Object> {
        public LocationInfo currentLocationInfo;

        @Override
        public int compare(Object lhs, Object rhs) {
            int result = 0;
            if (currentLocationInfo != null) {
                LocationInfo llhs = (LocationInfo) lhs;
                LocationInfo lrhs = (LocationInfo) rhs;

                int leftDistance = distanceMeters(llhs, currentLocationInfo);
                int rightDistance = distanceMeters(lrhs, currentLocationInfo);
                if (leftDistance > rightDistance)
                    result = 1;
                else if (leftDistance == rightDistance)
                    result = 0;
                else
                    result = -1;
            }
            return result;
        }
    }

    public class MyLocationListenner implements BDLocationListener {
        final BaiduLbsManager baiduLbsManager = BaiduLbsManager.this;

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                LogUtils.e(TAG, "onReceiveLocation newLocation=null");
                return;
            }
            try {
                if (location != null) {
                    double lat = location.getLatitude();
                    double lon = location.getLongitude();

                    // Both coordinates must be above 0.000001. A zero fix or any negative value is
                    // ignored: for example, (39.9, 116.4) passes and (39.9, -0.1) is dropped.
                    if (lat > 0.000001f && lon >= 0.000001f) {
                        LogUtils.d(TAG, "onLocationChanged: geo=(" + location.getLatitude() + ","
                                + location.getLongitude() + ") Accuracy=" + location.getRadius()
                                + " time=" + location.getTime());
                        // Once an address is known, new coordinates are taken only while
                        // allowRefresh is true.
                        if (!TextUtils.isEmpty(locationInfo.mAddressStr) && !allowRefresh) {
                            return;
                        }
                        locationInfo.mLatitude = lat;
                        locationInfo.mLongitude = lon;
                        // get poi
                        if (location.getLocType() == 161
                                && placeQueryRequested) {
                            // Reached when this location type comes with a requested place query:
                            // nearby places are looked up around a "lat,lon" string built from the
                            // fix. The else branch asks for a POI instead, which is answered in
                            // onReceivePoi.
                            final LocationInfo info = new LocationInfo(lat, lon,
                                    location.getStreet(), location.getAddrStr(), 1, 1000);
                            PlaceServiceManager.getInstance().query(mContext,
                                    String.format("%f,%f", lat, lon), 1, 20,
                                    new LocationPlaceHandler(this, location, info));
                        } else {
                            if (locationClient != null) {
                                locationClient.requestPoi();
                            }
                        }
                    }
                }
            } finally {
                // Runs on every path past the null check, including the early return above, so
                // auto-stop is checked after each fix.
                stopIfAutoStop();
            }
        }

        /**
         * The window counts as expired when more than 60000 ms have passed since lastRecordTime,
         * or when the clock now reads earlier than that time. Recording continues only while the
         * window has not expired, no address is known and no place query was requested. Example:
         * started at t=0 with no address and no query, it keeps running at 30 s and stops at 61 s,
         * while an address arriving at 10 s stops it then.
         */
        final void stopIfAutoStop() {
            if (autoStop) {
                long currentTime = System.currentTimeMillis();
                boolean expired = !(lastRecordTime <= currentTime && (currentTime - lastRecordTime <= 60000));
                if (!expired && TextUtils.isEmpty(locationInfo.mAddressStr)
                        && !placeQueryRequested) {
                    return;
                }
                recordLocation(false, false);
            }
        }

        @Override
        public void onReceivePoi(final BDLocation poiLocation) {
            if (poiLocation == null) {
                LogUtils.d(TAG, "onReceivePoi=null");
                return;
            }

            String strPoi = poiLocation.getPoi();
            LogUtils.d(TAG, "onReceivePoi=" + strPoi);

            String mainPOIStr = null;
            // Takes the name of the first element of the "p" array in the POI JSON. A null or
            // malformed string, a missing key or an empty array ends the method here, leaving
            // locationInfo untouched and skipping the auto-stop check.
            try {
                JSONArray array = NBSJSONObjectInstrumentation.init(strPoi).getJSONArray("p");
                JSONObject obj = (JSONObject) array.get(0);
                mainPOIStr = (String) obj.get("name");
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            locationInfo.mAddressStrDetail = poiLocation.getAddrStr();
            locationInfo.mAddressStr = mainPOIStr;
            locationInfo.mPOI = mainPOIStr;
            locationInfo.mCity = poiLocation.getCity();
            locationInfo.mProvince = poiLocation.getProvince();
            // Country comes from a string resource only when at least one of POI, city or province
            // is known; otherwise it is empty.
            if (TextUtils.isEmpty(mainPOIStr) && TextUtils.isEmpty(locationInfo.mCity)
                    && TextUtils.isEmpty(locationInfo.mProvince)) {
                locationInfo.mCountry = "";
            } else {
                locationInfo.mCountry = mContext
                        .getResources()
                        .getString(R.string.jallarix_str_com_default_loaction_country);
            }

            // Each value is cached only when non-empty, so a partial answer does not overwrite
            // values cached earlier.
            if (!TextUtils.isEmpty(locationInfo.mCountry))
                AppPreferencesSetting.getInstance().setAppSettingStr(
                        "key_location_cache_country",
                        locationInfo.mCountry);
            if (!TextUtils.isEmpty(locationInfo.mProvince)) {
                AppPreferencesSetting.getInstance().setAppSettingStr(
                        "key_location_cache_province",
                        locationInfo.mProvince);
            }
            if (!TextUtils.isEmpty(locationInfo.mCity))
                AppPreferencesSetting.getInstance().setAppSettingStr(
                        "key_location_cache_city", locationInfo.mCity);
            if (!TextUtils.isEmpty(locationInfo.mAddressStr))
                AppPreferencesSetting.getInstance().setAppSettingStr(
                        "key_location_cache_poi", locationInfo.mAddressStr);

            stopIfAutoStop();
        }
    }

    /**
     * Synchronized with init and uninit, since stopIfAutoStop calls this from the listener.
     * lastRecordTime resets only when the recording state flips, so repeated calls with record
     * true do not extend the auto-stop window.
     */
    @Override
    public synchronized void recordLocation(boolean record, boolean requestPlace) {
        placeQueryRequested = requestPlace;
        if (recording != record) {
            recording = record;
            lastRecordTime = System.currentTimeMillis();
            if (record)
                startLocating();
            else
                stopLocating();
        }
    }

    private void startLocating() {
        // stopLocating drops the client, so a restart builds it again. If init never received a
        // context, mContext is null, init returns false and nothing starts.
        if (locationClient == null) {
            init(mContext);
            if (locationClient == null) {
                return;
            }
        }

        locationClient.start();
        locationClient.requestLocation();
        LogUtils.d(TAG, "startReceivingBDLocationUpdates");
    }

    private void stopLocating() {
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(myListener);

            locationClient = null;
            LogUtils.d(TAG, "stopReceivingBDLocationUpdates");
        }
    }

    @Override
    public boolean isAutoStop() {
        return autoStop;
    }

    @Override
    public void setAutoStop(boolean stop) {
        autoStop = stop;
    }

    /**
     * Location.distanceBetween writes the distance in meters to results[0]. The cast truncates it,
     * so 12.9 m becomes 12.
     */
    private int distanceMeters(LocationInfo poiLocation, LocationInfo locationInfo) {
        float[] results = new float[3];
        Location.distanceBetween(poiLocation.mLatitude, poiLocation.mLongitude,
                locationInfo.mLatitude, locationInfo.mLongitude, results);
        float dist = results[0];

        return (int) dist;
    }

    @Override
    public void resetLocation() {
        locationInfo = new LocationInfo(0, 0, null, null, 1, 0);
    }
}
