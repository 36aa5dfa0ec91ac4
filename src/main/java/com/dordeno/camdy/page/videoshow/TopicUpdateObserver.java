/*
 * Social observer that answers any notification by posting message 16, which re-reads the current
 * video's topic and refreshes the title bar.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class TopicUpdateObserver
    implements BaseSocialObserver
{

    final VideoShowActivity activity;

    TopicUpdateObserver(VideoShowActivity videoShowActivity)
    {
        activity = videoShowActivity;
    }

    @Override
    public void onNotify(Context context, String s, int i, Bundle bundle)
    {
        activity.mHandler.sendEmptyMessage(16);
    }
}
