/*
 * Observer that, on any notification, stores the current time under "load_flag". It then asks the
 * topic data center for its list with argument 7 and sends that list to the explore page's handler
 * as a what-3 message.
 */
package com.dordeno.camdy.page.home;

import android.content.Context;
import android.os.Bundle;

import com.dordeno.camdy.component.storage.AppSPrefs;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.jallarix.social.BaseSocialObserver;

import java.util.Date;
import java.util.List;

class NewTopicObserver implements BaseSocialObserver {
    final ExploreViewPage page;

    NewTopicObserver(ExploreViewPage page) {
        this.page = page;
    }

    @Override
    public void onNotify(Context context, String event, int flag, Bundle extra) {
        AppSPrefs.putLong("load_flag", new Date().getTime());
        List dataList = TopicDataCenter.getInstance()
                .getDataList(context, 7, null);
        // A null or empty list sends no message, but the timestamp has already been written either
        // way.
        if (dataList != null && dataList.size() > 0) {
            page.mHandler.sendMessage(page.mHandler.obtainMessage(3, dataList));
        }
    }
}
