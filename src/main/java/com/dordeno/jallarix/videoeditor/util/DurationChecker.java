/*
 * Compares a current duration with a maximum and builds a localized alert naming the maximum,
 * formatted by Utils.getDurationStr.
 */
package com.dordeno.jallarix.videoeditor.util;

import android.content.res.Resources;

import com.dordeno.camdy.R;

/**
 * Duration Checker
 */

public class DurationChecker {

    private int mDuration = 0;
    private int maxDuration = 0;

    private Resources mResources;

    public DurationChecker(Resources res, int currDuration, int maxDuration) {
        mResources = res;
        mDuration = currDuration;
        this.maxDuration = maxDuration;
    }

    public boolean isDurationOverLimit() {
        // A duration equal to the maximum counts as within the limit.
        return mDuration > maxDuration;
    }

    public String getAlertString() {
        return getAlertString(-1);
    }



    /**
     * A strId of zero or less selects the default export-to-gallery message; with no Resources the
     * result is an empty string.
     */
    public String getAlertString(int strId) {
        String format = "";

        if (mResources != null) {

            if (strId <= 0) {
                strId = R.string.jallarix_str_ve_msg_duration_limit_video_export_to_gallery;
            }
            String durationStr = getLimitDurationStr();
            format = mResources.getString(strId, durationStr);
        }

        return format;
    }

    /**
     * Returns null when no Resources were given.
     */
    public String getLimitDurationStr() {
        String durationStr = null;

        if (mResources != null) {
            durationStr = Utils.getDurationStr(maxDuration, mResources);
        }

        return durationStr;
    }
}
