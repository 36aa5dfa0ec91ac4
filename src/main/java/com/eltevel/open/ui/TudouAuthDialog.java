/*
 * Login dialog that shows the OAuth authorize page in a full-screen WebView. The constructor
 * builds the authorize URL, and onCreate lays out a centred spinner under a WebView that stays
 * invisible until the first page finishes loading. When the page redirects to the configured
 * redirect URI with a code, the embedded client extracts the code, hands it to the OAuth client's
 * access-token request together with the caller's listener, and closes the dialog. A load error
 * reports onError("token") and closes, and pressing back reports onCancel and closes, so the
 * listener hears about the outcome through one of these paths.
 */
package com.eltevel.open.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.eltevel.oauth2.client.AccessTokenParams;
import com.eltevel.oauth2.client.AuthorizeParams;
import com.eltevel.oauth2.client.OAuthClientConfig;
import com.eltevel.oauth2.client.SDKException;
import com.eltevel.oauth2.client.TudouOAuth2;
import com.eltevel.oauth2.exception.OAuthException;

public class TudouAuthDialog extends Dialog {
	/**
	 * Shared full-size layout parameters, built once when the class loads.
	 */
	static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	private IUiAuthListener authListener;
	private RelativeLayout rootLayout;
	private RelativeLayout webContainer;
	private ProgressBar progressBar;
	private TudouOAuth2 oauth2Client;
	private static final String TAG = "TudouAuthDialog";
	/**
	 * Computed once in the constructor, so configuration changes after construction do not affect
	 * the page this dialog loads.
	 */
	private String mUrl;// 用来记录初始Url

	private WebView mWebView;

	/**
	 * A translucent, title-less theme lets the transparent root layout show whatever lies behind
	 * until the page appears.
	 */
	private static int theme = android.R.style.Theme_Translucent_NoTitleBar;

	public TudouAuthDialog(Context context, TudouOAuth2 oauth2Client,
			IUiAuthListener authListener) {
		super(context, theme);
		this.oauth2Client = oauth2Client;
		this.authListener = authListener;
		mUrl = oauth2Client.authorizeURL(new AuthorizeParams());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressBar = new ProgressBar(getContext());

		// Removes the title bar; this must come before addContentView, which runs at the end of
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);

		rootLayout = new RelativeLayout(getContext());
		// Builds the view tree into rootLayout and starts loading mUrl before the root is attached
		// to the window.
		setUpWebView();
		Window window = getWindow();

		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

		addContentView(rootLayout, new ViewGroup.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Stops and destroys the WebView before dismissing; failures during teardown are ignored so
	 * that dismiss still runs. Unlike onBackPressed, it does not notify the listener.
	 */
	protected void onBack() {
		try {
			if (null != mWebView) {
				mWebView.stopLoading();
				mWebView.destroy();
			}
		} catch (Exception e) {
		}
		dismiss();
	}

	private void setUpWebView() {

		webContainer = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The spinner is added first, so the WebView added later sits above it and covers it once
		// made visible.
		webContainer.addView(progressBar, params);
		mWebView = new WebView(getContext());
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		// JavaScript is enabled because the authorize page is loaded as a live web page.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WeiboWebViewClient());
		mWebView.loadUrl(mUrl);
		mWebView.setLayoutParams(FILL);
		// Kept hidden so the spinner shows until onPageFinished reveals the page.
		mWebView.setVisibility(View.INVISIBLE);

		RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager w = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		w.getDefaultDisplay().getMetrics(dm);

		RelativeLayout.LayoutParams wvp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		rootLayout.setBackgroundColor(Color.TRANSPARENT);

		webContainer.addView(mWebView, wvp);
		rootLayout.addView(webContainer, webViewParams);

	}

	/**
	 * Watches navigation for the OAuth redirect and turns load errors into listener callbacks.
	 */
	private class WeiboWebViewClient extends NBSWebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			boolean override = false;
			// Matches when the URL starts with REDIRECT_URI and contains "code" anywhere, for
			// example in "cb?code=abc"; the code value is then read from the query string.
			if (url.startsWith(OAuthClientConfig.REDIRECT_URI) && url.contains("code")) {
				String code = Utils.getCode(url);
				requestAccessToken(code);
				// Dismissing right after starting the token request closes the dialog; the result
				// reaches the listener through postAccessToken.
				TudouAuthDialog.this.dismiss();
				override = true;
			} else {
				// Other URLs keep normal WebView handling, so the login pages navigate inside the
				// dialog.
				override = super.shouldOverrideUrlLoading(view, url);
			}

			return override;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any page-load failure ends the login attempt: the listener gets "token" and the
			// dialog closes.
			if (authListener != null) {
				authListener.onError("token");
			}
			TudouAuthDialog.this.dismiss();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Reveals the WebView on each finished page; only the first call changes what is
			// shown.
			mWebView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Passes the listener to the OAuth client for the success path; both checked exceptions report
	 * the same "token" error.
	 */
	private void requestAccessToken(String code) {
		try {
			oauth2Client.postAccessToken(new AccessTokenParams(code),
					authListener);
		} catch (OAuthException e) {
			if (authListener != null) {
				authListener.onError("token");
			}
			e.printStackTrace();
		} catch (SDKException e) {
			if (authListener != null) {
				authListener.onError("token");
			}
			e.printStackTrace();
		}
	}

	/**
	 * Treats back as cancellation: the listener is told before the dialog is dismissed.
	 */
	@Override
	public void onBackPressed() {
		if (authListener != null) {
			authListener.onCancel();
		}
		this.dismiss();
	}

}
