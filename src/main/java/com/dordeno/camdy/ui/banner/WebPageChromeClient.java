/*
 * Fills in the web page title from the loaded document's title only while CommonWebPage.title is
 * empty. A title set beforehand, or the first non-empty one received, is therefore kept, and the
 * title view is updated when present.
 */
package com.dordeno.camdy.ui.banner;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebPageChromeClient extends WebChromeClient {
    private final CommonWebPage webPage;

    WebPageChromeClient(CommonWebPage webPage) {
        this.webPage = webPage;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (TextUtils.isEmpty(webPage.title)) {
            if (!TextUtils.isEmpty(title)) {
                webPage.title = title;
                if (webPage.titleView != null) {
                    webPage.titleView.setText(webPage.title);
                }
            }
        }
    }
}
