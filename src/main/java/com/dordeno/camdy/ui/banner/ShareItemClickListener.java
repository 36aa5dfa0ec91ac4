/*
 * Handles a choice in CommonWebPage's share popup. Social targets share the page's title,
 * description, image and link through shareView, and the copy-link item puts shareUrl on the
 * clipboard and shows a toast. Both actions run only when shareUrl is non-empty, and each one logs
 * a user-behaviour event.
 */
package com.dordeno.camdy.ui.banner;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dordeno.camdy.R;
import com.dordeno.camdy.share.PopupVideoShareView;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.common.ui.MyResolveInfo;

import java.util.HashMap;

class ShareItemClickListener implements PopupVideoShareView.OnPopupItemClickListener {
    private final CommonWebPage webPage;

    ShareItemClickListener(CommonWebPage webPage) {
        this.webPage = webPage;
    }

    @Override
    public void onItemClick(MyResolveInfo item) {
        // A null item, or a page without a shareView, does nothing at all, not even the logging
        // below.
        if (item != null && webPage.shareView != null) {
            switch (item.packageName) {
                case "jallarix.custom.sina":
                case "jallarix.custom.moments":
                case "jallarix.custom.qq":
                case "jallarix.custom.qzone":
                case "jallarix.custom.wechat":
                    if (!TextUtils.isEmpty(webPage.shareUrl)) {
                        HashMap<String, Object> contentParams = new HashMap<>();
                        contentParams.put("sns",String.valueOf(item.label));
                        UserBehaviorLog.onKVObject(webPage.mContext, "Topic_Share", contentParams);

                        // These share fields are filled in by WebPageViewClient.onPageFinished
                        // after each page load, so they hold the values of the last finished page.
                        webPage.shareView.doShare(item, webPage.shareTitle, webPage.shareDesc, webPage.shareImage, webPage.shareLink);
                    }
                    break;
                case "jallarix.copy.link":
                    if (!TextUtils.isEmpty(webPage.shareUrl)) {
                        ClipboardManager clipboard = (ClipboardManager) webPage.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(webPage.shareUrl);
                        ToastUtils.show(webPage.mContext, R.string.jallarix_str_studio_copy_link_toast, Toast.LENGTH_SHORT);

                        HashMap<String, Object> contentParams = new HashMap<>();
                        UserBehaviorLog.onKVObject(webPage.mContext, "Topic_Copy_Link", contentParams);
                    }
                    break;
                default:
                    break;
            }

            // Runs for every non-null item whatever case was taken, unknown package names
            // included, so a social share with a non-empty shareUrl logs Topic_Share both here and
            // above.
            HashMap<String, Object> contentParams = new HashMap<>();
            contentParams.put("sns",String.valueOf(item.label));
            UserBehaviorLog.onKVObject(webPage.mContext, "Topic_Share", contentParams);
        }
    }
}
