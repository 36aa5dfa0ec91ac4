/*
 * Web view client for CommonWebPage that sends app-store links to openMarketUrl. After each page
 * load it reads share metadata from elements in the page to fill the page's share fields, and it
 * adds the toolbar share menu.
 */
package com.dordeno.camdy.ui.banner;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.dordeno.camdy.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

class WebPageViewClient extends NBSWebViewClient {
    final CommonWebPage webPage;

    WebPageViewClient(CommonWebPage webPage) {
        this.webPage = webPage;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean parsed = false;
        if (webPage.handleExternalLinks) {
            Uri uri = Uri.parse(url);
            if (uri.getScheme().equals("market")) {
                webPage.openMarketUrl(url);
                parsed = true;
            } else {
                if (url.startsWith("https://play.google.com/store/apps/")) {
                    url = url.replace("https://play.google.com/store/apps/","market://");
                    webPage.openMarketUrl(url);
                    parsed = true;
                }
            }
        } else {
            view.loadUrl(url);
            parsed = true;
        }
        return parsed;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (webPage.mHandler!=null) {
            webPage.mHandler.sendEmptyMessage(1);
        }

        Document doc = Jsoup.parse(webPage.posturl(url));

        Element shareTitleElem = null;
        Element shareDescElem = null;
        Element shareLinkElem = null;
        Element shareImageElem = null;
        Element disableShareElem = null;
        if (doc != null) {
            shareTitleElem = doc.getElementById("shareTitle");
            shareDescElem = doc.getElementById("shareDesc");
            shareLinkElem = doc.getElementById("shareLink");
            shareImageElem = doc.getElementById("shareImgSrc");
            disableShareElem = doc.getElementById("sharedisable");
        }

        // val() reads each element's value. A missing element falls back: title and description to
        // the page title, image to a fixed logo, and link to the page URL, which is also used when
        // shareLink has an empty value.
        webPage.shareTitle = shareTitleElem==null?webPage.title:shareTitleElem.val();
        webPage.shareImage = shareImageElem==null?"http://img2.media.example/image/logo/app/Icon-144.jpg":shareImageElem.val();
        webPage.shareDesc = shareDescElem==null?webPage.title:shareDescElem.val();
        webPage.shareLink = (shareLinkElem==null || TextUtils.isEmpty(shareLinkElem.val()))?url:shareLinkElem.val();;

        if (disableShareElem == null) {
            if (!webPage.menuInflated) {
                webPage.mToolbar.inflateMenu(R.menu.menu_webview_share);
                webPage.mToolbar.setOnMenuItemClickListener(new ShareMenuItemListener(this));
            }
        }

        // Set after every load, so the share menu can be inflated only on the first finished page,
        // and only if that page has no sharedisable element.
        webPage.menuInflated=true;

        super.onPageFinished(view, url);
    }
}
