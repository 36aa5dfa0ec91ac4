/*
 * Contract for a place lookup service: init and unInit around queries that report results to a
 * PlaceListener.
 */
package com.dordeno.camdy.page.personal.setting.location;

import android.content.Context;

public abstract class AbsPlaceService {

    abstract void init(Context context);

    abstract void unInit();

    abstract void query(Context context, String location, String radius, int type, int offset,
            PlaceListener handler);

}
