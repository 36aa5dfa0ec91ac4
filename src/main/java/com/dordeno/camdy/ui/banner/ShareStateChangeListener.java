/*
 * Logs a Topic_Share event with a fixed sns value each time the share popup closes, and nothing
 * when it opens. It uses the same event name and key as the share logs in ShareItemClickListener.
 */
package com.dordeno.camdy.ui.banner;

import com.dordeno.camdy.share.PopupVideoShareView;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

class ShareStateChangeListener implements PopupVideoShareView.OnOpenStateChangeListener {
    private final CommonWebPage webPage;

    ShareStateChangeListener(CommonWebPage webPage) {
        this.webPage = webPage;
    }

    @Override
    public void onChange(boolean open) {
        if (!open) {
            HashMap<String, Object> contentParams = new HashMap<>();
            contentParams.put("sns","取消");
            UserBehaviorLog.onKVObject(webPage.mContext, "Topic_Share", contentParams);
        }
    }
}
