/*
 * Place service that hands a coordinate string and a result limit to a background
 * GeocoderSearchTask, which reaches the handler only through a weak reference. init keeps just the
 * application context; unInit does nothing.
 */
package com.dordeno.camdy.page.personal.setting.location;

import android.content.Context;

import java.lang.ref.WeakReference;

public class GoogleGeocoderService extends AbsPlaceService {
    Context mContext = null;

    @Override
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void unInit() {
    }

    @Override
    public void query(Context context, String name, String location, int radius, int limit,
            PlaceListener handler) {
        // location must contain a comma and the handler must be non-null; otherwise nothing runs
        // and no callback fires.
        if (location == null || !location.contains(",") || handler == null) {
            return;
        }

        WeakReference<PlaceListener> weakHandler = new WeakReference<PlaceListener>(handler);
        GeocoderSearchTask task = null;
        try {
            task = new GeocoderSearchTask(this, weakHandler, location, limit);
            task.execute();
        } catch (Exception e) {
        }
    }
}
