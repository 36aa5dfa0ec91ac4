/*
 * Receives the reply notification for one topic search and holds the keyword it was made with. It
 * copies hasMore from the JSON in "Notifier_RawData" into the activity and sets the activity's
 * searchKeyword to its keyword. It then sends message 1 so that TopicHandlerListener shows the
 * results.
 */
package com.dordeno.camdy.page.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONException;
import org.json.JSONObject;

class TopicSocialObserver
        implements BaseSocialObserver
{

    TopicSocialObserver(SearchTopicActivity searchtopicactivity, String s)
    {
        super();
        activity = searchtopicactivity;
        keyword = s;
    }

    @Override
    public void onNotify(Context context, String s, int i, Bundle bundle)
    {
        if(!bundle.isEmpty())
        {
            String rawData = bundle.getString("Notifier_RawData");
            // A missing or empty raw string leaves activity.hasMore unchanged.
            if(!TextUtils.isEmpty(rawData))
            {
                try
                {
                    JSONObject jsonobject = NBSJSONObjectInstrumentation.init(rawData);
                    // optBoolean gives false when the key is missing or cannot be read as a
                    // boolean, which ends paging.
                    activity.hasMore = jsonobject.optBoolean("hasMore");
                }
                catch(JSONException e)
                {
                    // After a parse error, hasMore keeps its previous value, and the message below
                    // is still sent.
                    e.printStackTrace();
                }
            }
        }
        // The keyword is written back on every notification, including ones with an empty bundle.
        activity.searchKeyword = keyword;
        activity.mHandler.sendEmptyMessage(1);
    }

    final SearchTopicActivity activity;
    final String keyword;
}
