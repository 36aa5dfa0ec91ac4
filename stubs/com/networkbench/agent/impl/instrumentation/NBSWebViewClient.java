// Stand-in for the NetworkBench APM agent (not served): the plain WebViewClient, tracing nothing.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
