package com.dordeno.camdy.ui.banner;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.js.JSExecutor;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.share.PopupShareInfoMgr;
import com.dordeno.camdy.share.PopupVideoShareView;
import com.dordeno.camdy.share.VideoShare;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.ui.MyResolveInfo;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

/**
 * In-app web page for banners and pushed links (todo code 902): the page of the
 * "key_webview_url" extra, its title in the toolbar, a share menu filled from the share fields
 * the page declares, and the page's JavaScript calls to app actions.
 */
public class CommonWebPage extends BaseActivity {
    private static final String TAG = "CommonWebPage";
    public static final String KEY_WEBVIEW_URL = "key_webview_url";

    Context mContext;
    Handler mHandler;
    Toolbar mToolbar;
    TextView titleView;
    private WebView webView;
    private WebPageDialogHolder dialogHolder;

    String title;
    String shareUrl;
    String shareTitle;
    String shareDesc;
    String shareImage;
    String shareLink;
    /** Store links leave the page for the market app; other links stay in the page. */
    boolean handleExternalLinks = true;
    boolean menuInflated = false;

    PopupVideoShareView shareDialog;
    VideoShare shareView;

    /**
     * The loading dialog, shown until the page has finished; cancelling it leaves the page.
     */
    final class WebPageDialogHolder {
        private ProgressDialog dialog;

        void show() {
            dialog = new ProgressDialog(CommonWebPage.this);
            dialog.setMessage(getString(R.string.jallarix_str_com_wait_tip));
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new WebPageCancelListener(this, CommonWebPage.this));
            dialog.show();
        }

        void dismiss() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * Message 1: the page has finished loading.
     */
    private static class WebPageHandler extends Handler {
        private final WeakReference<CommonWebPage> pageRef;

        WebPageHandler(CommonWebPage page) {
            pageRef = new WeakReference<>(page);
        }

        @Override
        public void handleMessage(Message msg) {
            CommonWebPage page = pageRef.get();
            if (page != null && msg.what == 1) {
                page.dialogHolder.dismiss();
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_common_web_page;
    }

    @Override
    protected void afterViewCreated() {
        mContext = this;
        mHandler = new WebPageHandler(this);
        dialogHolder = new WebPageDialogHolder();

        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        mToolbar.setNavigationIcon(R.drawable.nav_icon_back);
        mToolbar.setNavigationOnClickListener(new WebPageCloseListener(this));
        titleView = (TextView) findViewById(R.id.txt_title);

        shareView = new VideoShare(this);
        shareDialog = (PopupVideoShareView) findViewById(R.id.share_view);
        // Sharing to a friend carries topics and videos, not pages.
        List<MyResolveInfo> shareItems = PopupShareInfoMgr.getInstance().shareTopicInfoList();
        for (Iterator<MyResolveInfo> it = shareItems.iterator(); it.hasNext(); ) {
            if ("jallarix.share.friends".equals(it.next().packageName)) {
                it.remove();
            }
        }
        shareDialog.setShareInfoList(shareItems);
        shareDialog.setOnPopupItemClickListener(new ShareItemClickListener(this));
        shareDialog.setOnOpenStateChangeListener(new ShareStateChangeListener(this));

        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebPageViewClient(this));
        webView.setWebChromeClient(new WebPageChromeClient(this));
        webView.addJavascriptInterface(new WebPageJsExecutor(this, this), JSExecutor.JS_INTERFACE_NAME);

        shareUrl = getIntent().getStringExtra(KEY_WEBVIEW_URL);
        if (shareUrl == null) {
            finish();
            return;
        }
        dialogHolder.show();
        webView.loadUrl(shareUrl);
    }

    /**
     * Opens a store link in the market app, when there is one.
     */
    final void openMarketUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            LogUtils.e(TAG, "no market app for " + url);
        }
    }

    /**
     * The page's HTML, fetched again to read the share fields it declares; empty when it cannot be
     * read.
     */
    final String posturl(String url) {
        try {
            Request request = new Request.Builder().url(url).build();
            return new OkHttpClient().newCall(request).execute().body().string();
        } catch (Exception e) {
            LogUtils.e(TAG, "posturl failed: " + e);
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        if (shareDialog.isShown()) {
            shareDialog.hide(true);
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        dialogHolder.dismiss();
        mHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
