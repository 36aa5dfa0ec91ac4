/*
 * Robolectric tests of CommonWebPage, the in-app web screen, where the test itself plays the part
 * of the browser engine that the host lacks. The load helper checks which URL the app asked the
 * WebView for and fetches that page from the test server with Jsoup. It then feeds the page's
 * title and its finished event back through the clients the app installed. runScript finds the
 * single bridge call in a page's onclick script and invokes the Java object the app registered
 * under the bridge's name. The first test reaches the page from the explore banner and follows its
 * link to a topic screen; the second checks which URLs the WebViewClient keeps and which it hands
 * to the market.
 */
package com.dordeno.camdy.page.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dordeno.camdy.Host;
import com.dordeno.camdy.MainActivity;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.js.AbsJavascriptObject;
import com.dordeno.camdy.common.js.JSExecutor;
import com.dordeno.camdy.page.topic.TopicDetailActivity2;
import com.dordeno.camdy.ui.banner.CommonWebPage;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void bannerPageLoadsFromTheServerAndItsScriptOpensATopic() throws Exception {
        MainActivity main = Session.explore();
        final ViewPager banners = (ViewPager) main.findViewById(R.id.view_pager);
        // The banner adapter fills in asynchronously from the server, so the test waits until both
        // banners are present before tapping one.
        Host.waitFor(() -> banners.getAdapter().getCount() == 2);
        ((View) banners.getAdapter().instantiateItem(banners, 0)).performClick();
        CommonWebPage page = Robolectric.buildActivity(CommonWebPage.class, shadowOf(main).getNextStartedActivity())
                .setup().get();

        WebView webView = (WebView) page.findViewById(R.id.web_view);
        // The first banner is expected to point at the server's welcome page; load fails if the
        // WebView was asked for any other URL.
        String url = Host.server().getBaseUrl() + "/page/welcome";
        Document html = load(webView, url);
        assertEquals("Welcome", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        // The toolbar gets its menu once the page has finished loading.
        assertTrue(((Toolbar) page.findViewById(R.id.tool_bar)).getMenu().size() > 0);

        // the person taps the page's link: its script calls the app's bridge
        runScript(webView, html.select("a[onclick]").first().attr("onclick"));
        Intent topic = shadowOf(page).getNextStartedActivity();
        assertEquals(TopicDetailActivity2.class.getName(), topic.getComponent().getClassName());
        // The topic id arrives only through the script's parameters, so "103" checks that the
        // bridge parsed them.
        assertEquals("103", topic.getStringExtra("intent_extra_key_topic_id"));
        // Opening the topic also closes the web screen.
        assertTrue(page.isFinishing());
    }

    @Test
    public void storeLinksLeaveForTheMarketAndOtherLinksStayInThePage() throws Exception {
        Intent intent = new Intent().putExtra(CommonWebPage.KEY_WEBVIEW_URL, Host.server().getBaseUrl() + "/page/topic/103");
        // setClass gives the intent a component, which buildActivity needs to create CommonWebPage
        // from it.
        CommonWebPage page = Robolectric.buildActivity(CommonWebPage.class, intent.setClass(RuntimeEnvironment.getApplication(),
                CommonWebPage.class)).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.web_view);
        Document html = load(webView, intent.getStringExtra(CommonWebPage.KEY_WEBVIEW_URL));
        assertEquals("Dance challenge", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A link on the same server returns false, so the WebView loads it in place and no
        // activity starts, as the next assertion confirms.
        assertFalse(client.shouldOverrideUrlLoading(webView, Host.server().getBaseUrl() + "/page/about"));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://play.google.com/store/apps/details?id=x.y"));
        Intent market = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=x.y", market.getDataString());
    }

    /**
     * The WebView's part, which the host lacks: the page the app asked for is fetched from the server, its title
     * reported and its end announced to the app's clients.
     */
    static Document load(WebView webView, String url) throws Exception {
        ShadowWebView shadow = shadowOf(webView);
        // Only a URL the app itself requested is fetched, so a wrong URL fails here instead of
        // producing a misleading page.
        assertEquals(url, shadow.getLastLoadedUrl());
        // Jsoup performs a real HTTP GET to the test server; the parsed document is returned so
        // callers can pick elements such as links out of it.
        Document html = Jsoup.connect(url).get();
        // The title is reported before the page is marked finished, in the order a real WebView
        // delivers them.
        shadow.getWebChromeClient().onReceivedTitle(webView, html.title());
        shadow.getWebViewClient().onPageFinished(webView, url);
        // Settling lets whatever the app does on page end, such as setting the title and menu, run
        // before the caller asserts.
        Host.settle();
        return html;
    }

    /** The WebView's script engine for the one call the page makes: JSCaller.execute('event', 'params'). */
    static void runScript(WebView webView, String script) {
        // Each group captures one single-quoted argument that may contain backslash escapes; for
        // the script X.execute('a\'b', 'c') the groups are a\'b and c.
        Matcher call = Pattern.compile(JSExecutor.JS_INTERFACE_NAME
                + "\\.execute\\('((?:[^'\\\\]|\\\\.)*)',\\s*'((?:[^'\\\\]|\\\\.)*)'\\)").matcher(script);
        // The script is the failure message, so a page whose onclick takes another form shows what
        // it contained.
        assertTrue(script, call.find());
        AbsJavascriptObject bridge = (AbsJavascriptObject) shadowOf(webView).getJavascriptInterface(JSExecutor.JS_INTERFACE_NAME);
        // Each escape is reduced to the character it escapes, so a\'b reaches the bridge as a'b,
        // the value the script would pass.
        bridge.execute(call.group(1).replaceAll("\\\\(.)", "$1"), call.group(2).replaceAll("\\\\(.)", "$1"));
        Host.settle();
    }
}
