/*
 * Handles the reply to a hot-topic list request. It copies the server's hasMore flag from the raw
 * JSON into HotTopicFragment. For order "1" it then posts message 0 to the fragment's handler.
 */
package com.dordeno.camdy.page.topic.newcategory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONException;

class HotTopicListObserver implements BaseSocialObserver {

    final HotTopicFragment fragment;
    final String order;

    HotTopicListObserver(HotTopicFragment paramHotTopicFragment, String paramString) {
        this.fragment = paramHotTopicFragment;
        this.order = paramString;
    }

    public void onNotify(Context paramContext, String paramString, int paramInt, Bundle paramBundle) {
        if (!paramBundle.isEmpty()) {
            String str1 = paramBundle.getString("Notifier_RawData");
            // Missing raw data or a parse error leaves hasMore at its previous value.
            if (!TextUtils.isEmpty(str1))
                try {
                    // optBoolean gives false when the key is absent, which marks the list as
                    // having no more data.
                    this.fragment.hasMore = NBSJSONObjectInstrumentation.init(str1).optBoolean("hasMore");
                } catch (JSONException localJSONException) {
                    localJSONException.printStackTrace();
                }
        }
        if ("1".equals(this.order))
            this.fragment.mHandler.sendEmptyMessage(0);
    }
}
