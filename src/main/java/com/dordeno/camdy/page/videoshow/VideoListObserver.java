/*
 * Social observer for video-list results: it copies hasMore and videoCount from the JSON in the
 * bundle's Notifier_RawData string onto the activity, resets index to 0 when mResetIndex is set,
 * then posts message 1 to rebuild the list.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONObject;

class VideoListObserver
    implements BaseSocialObserver
{

    final VideoShowActivity activity;

    VideoListObserver(VideoShowActivity videoShowActivity)
    {
        activity = videoShowActivity;
    }

    @Override
    public void onNotify(Context context, String s, int i, Bundle bundle)
    {
        String rawData = bundle.getString("Notifier_RawData");
        try
        {
            JSONObject json = NBSJSONObjectInstrumentation.init(rawData);
            // optBoolean and optInt give false and 0 when a key is missing.
            activity.hasMore = json.optBoolean("hasMore");
            activity.mVideoCount = json.optInt("videoCount");
            if(activity.mResetIndex)
                activity.index = 0;
        }
        catch(Throwable throwable)
        {
            throwable.printStackTrace();
        }
        // Posted after a parse failure too, because the catch covers every Throwable.
        activity.mHandler.sendEmptyMessage(1);
    }
}
