/*
 * Posts message 3 with the category id this observer was built with on every notification,
 * whatever the code. The topic detail handler then repeats its local category lookup.
 */
package com.dordeno.camdy.page.topic;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.jallarix.social.BaseSocialObserver;

class TopicDetailCategoryObserver implements BaseSocialObserver {

    TopicDetailCategoryObserver(TopicDetailActivity activity, String categoryId) {
        this.activity = activity;
        this.categoryId = categoryId;
    }

    private final TopicDetailActivity activity;
    private final String categoryId;

    @Override
    public void onNotify(Context context, String s, int i, Bundle bundle) {
        activity.mHandler.sendMessage(activity.mHandler.obtainMessage(3, categoryId));
    }
}
