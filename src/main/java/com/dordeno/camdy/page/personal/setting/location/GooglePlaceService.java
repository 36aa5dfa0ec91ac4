/*
 * Place service that starts a GooglePlaceSearchTask with the location and radius strings, passing
 * the handler as a weak reference. init and unInit do nothing, and query checks none of its
 * inputs.
 */
package com.dordeno.camdy.page.personal.setting.location;

import android.content.Context;

import java.lang.ref.WeakReference;

public class GooglePlaceService extends AbsPlaceService {

    private static final String API_KEY = "YOUR_GOOGLE_API_KEY";
    private static final String SEARCH_URL = "https://maps.googleapis.com/maps/api/place/search/json";

    @Override
    public void init(Context context) {
    }

    @Override
    public void unInit() {
    }

    @Override
    public void query(Context context, String location, String radius, int type, int offset,
            PlaceListener handler) {
        WeakReference<PlaceListener> weakHandler = new WeakReference<PlaceListener>(handler);

        GooglePlaceSearchTask task = null;
        // Exceptions from building or starting the task are caught and dropped, and the handler
        // then gets no call.
        try {
            task = new GooglePlaceSearchTask(this, weakHandler, location, radius);
            task.execute();
        } catch (Exception e) {
        }
    }
}
