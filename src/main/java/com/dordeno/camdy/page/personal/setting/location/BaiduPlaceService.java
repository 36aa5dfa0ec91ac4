/*
 * Holds the pieces for a nearby-place search over a web endpoint. query rejects a location without
 * a comma and passes it through doQuery to parseCoordinates, which splits it into latitude and
 * longitude. searchPlaces and reverseGeocode start background tasks that hold their callback only
 * through a WeakReference.
 */
package com.dordeno.camdy.page.personal.setting.location;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BaiduPlaceService extends AbsPlaceService {
    private static final String TAG = BaiduPlaceService.class.getSimpleName();
    private static final String SEARCH_URL = "http://api.map.baidu.com/place/v2/search";
    private static final String[] API_KEYS = new String[] {
            "YOUR_BAIDU_API_KEY_1",
            "YOUR_BAIDU_API_KEY_2",

            "YOUR_BAIDU_API_KEY_3",
            "YOUR_BAIDU_API_KEY_4",
            "YOUR_BAIDU_API_KEY_5",
            "YOUR_BAIDU_API_KEY_6",
            "YOUR_BAIDU_API_KEY_7"
    };
    private static final int RETRY_LIMIT = 3;

    private static final boolean enableFallback = true;

    /**
     * Draws a random index from 0 to API_KEYS.length - 1 on each call, so any of the seven keys
     * can be chosen; the first assignment is always replaced.
     */
    final String pickApiKey() {
        String key = API_KEYS[0];
        Random random = new Random();
        int index = random.nextInt(API_KEYS.length);
        key = API_KEYS[index];
        return key;
    }

    private void doQuery(Context context, String name, String location, int radius,
            int limit, PlaceListener handler) {
        parseCoordinates(context, name, location, radius, limit, handler);
    }

    private void parseCoordinates(Context context, final String name, String coordinate,
            final int radius, final int limit, final PlaceListener handler) {
        // Double.parseDouble throws NumberFormatException for non-numeric text. An input with a
        // trailing comma such as "39.9," splits into one element, so str[1] throws.
        String[] str = coordinate.split("\\,");
        double latitude = Double.parseDouble(str[0]);
        double longitude = Double.parseDouble(str[1]);
        final List<Double> coordinates = new ArrayList<Double>();
    }

    private void searchPlaces(Context context, String name, String coordinates, int radius,
            int limit, final PlaceListener handler) {
        // The task holds only a weak reference, so a listener that nothing else references can be
        // collected and then gets no result. Any exception while creating or starting the task is
        // dropped.
        WeakReference<PlaceListener> weakHandler = new WeakReference<PlaceListener>(handler);

        BaiduPlaceSearchTask task = null;
        try {
            task = new BaiduPlaceSearchTask(this, weakHandler, name, limit, coordinates, radius);
            task.execute();
        } catch (Exception e) {
        }
    }

    interface LocationCallback {
        void onLocated(double latitude, double longitude);
    }

    private void reverseGeocode(double latitude, double longitude, LocationCallback callback) {
        WeakReference<LocationCallback> callbackWeakReference = new WeakReference<LocationCallback>(callback);
        BaiduCoordinateTask task = null;
        try {
            task = new BaiduCoordinateTask(this, callbackWeakReference, longitude, latitude);
            task.execute();
        } catch (Exception e) {
        }
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void unInit() {
    }

    @Override
    public void query(Context context, String name, String location, int radius, int limit,
            PlaceListener handler) {
        // Only a non-null location containing a comma, such as "39.9,116.4", goes on; anything
        // else returns without calling the handler.
        if (location == null || location.contains(",") == false) {
            return;
        }

        doQuery(context, name, location, radius, limit, handler);
    }
}
