/*
 * Defines the contract for a location manager: set up with a Context, start or stop recording with
 * an optional place lookup, switch auto-stop, and read or reset the current location.
 */
package com.dordeno.camdy.page.personal.setting.location;

import android.content.Context;

import com.dordeno.jallarix.common.model.LocationInfo;

public abstract class AbsLbsManager {

    public abstract boolean init(Context context);

    public abstract void uninit();

    public abstract void recordLocation(boolean record, boolean requestPlace);

    public abstract boolean isAutoStop();

    public abstract void setAutoStop(boolean autoStop);

    public abstract LocationInfo getCurrentLocation();

    public abstract void resetLocation();
}
