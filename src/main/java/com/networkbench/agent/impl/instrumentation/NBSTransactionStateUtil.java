/*
 * Records each HTTP call into a transaction state for both HttpURLConnection and Apache
 * HttpClient. It stores the URL split into base and query, the method, the carrier, the status
 * code and byte counts. On the request side it also adds cross-process headers and builds a
 * formatted-params string by matching the configured URL rules against query pairs, HttpParams
 * entries and header values. On the response side it reads the app-data header and content length,
 * then wraps the response entity so the body is tracked, or ends and reports the transaction at
 * once when there is no entity. The request overloads must run before the response overloads,
 * because rule matching compares each rule's URL with the URL they store.
 */
package com.networkbench.agent.impl.instrumentation;

import android.text.TextUtils;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.api.data.TransactionData;
import com.networkbench.agent.impl.config.HarvestParams.UrlParamRule;
import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LoggerFactory;
import com.networkbench.agent.impl.error.ErrorReporter;
import com.networkbench.agent.impl.error.model.TransactionSnapshot;
import com.networkbench.agent.impl.harvest.HarvestConfiguration;
import com.networkbench.agent.impl.harvest.HttpLibType;
import com.networkbench.agent.impl.harvest.RequestMethodType;
import com.networkbench.agent.impl.instrumentation.httpclient.NBSContentBufferingResponseEntityImpl;
import com.networkbench.agent.impl.instrumentation.httpclient.NBSHttpRequestEntityImpl;
import com.networkbench.agent.impl.instrumentation.httpclient.NBSHttpResponseEntityImpl;
import com.networkbench.agent.impl.instrumentation.httpclient.NBSHttpResponseEntityWrapperImpl;
import com.networkbench.agent.impl.instrumentation.io.NBSCountingInputStream;
import com.networkbench.agent.impl.util.AgentImpl;
import com.networkbench.agent.impl.util.HeaderUtil;
import com.networkbench.agent.impl.util.RuleUtil;
import com.networkbench.agent.impl.util.TingyunIdManager;
import com.networkbench.agent.impl.util.UiRefreshRunnable;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.RequestLine;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.params.HttpParams;

/**
 * Stateless helpers: every method is static, and the only shared field is the logger, so callers
 * pass the transaction state explicitly on every call.
 */
public class NBSTransactionStateUtil {

    private static final AgentLogger log = LoggerFactory.getLogger();

    public static void setUrlAndCarrier(final NBSTransactionState transactionState, final HttpURLConnection urlConnection) {
        String url = urlConnection.getURL().toString();
        String params = null;

        if (url.contains("?")) {
            int ind = url.indexOf("?");
            String tmp = url.substring(0, ind);
            params = url.substring(ind + 1);
            url = tmp;
        }

        transactionState.setUrl(url);
        transactionState.setUrlParams(params);
        transactionState.setCarrier(NBSAgent.getActiveNetworkCarrier());
    }

    public static void setCrossProcessHeader(final HttpURLConnection urlConnection) {
        // The process marker header is always added, while the id header is added only when an id
        // exists and cross-process is enabled; unlike the HttpClient path, the random int used for
        // encoding is not stored in the state here.
        urlConnection.setRequestProperty("Tingyun_Process", "true");
        String crossId = TingyunIdManager.getInstance().getCrossProcessId();
        if (!TextUtils.isEmpty(crossId) && TingyunIdManager.getInstance().isCrossProcessEnabled()) {
            int randomInt = TingyunIdManager.getRandomInt();
            String encodedCrossId = TingyunIdManager.encodeTingyunId(crossId, randomInt);
            urlConnection.setRequestProperty("X-Tingyun-Id", encodedCrossId);
        }
    }

    /**
     * Matching is case-insensitive through toUpperCase, so "post" maps to POST; any name not
     * listed, such as "PATCH", is recorded as GET, and a null method throws NullPointerException
     * at the first comparison.
     */
    public static void setRequestMethod(final NBSTransactionState transactionState, final String method) {

        if (method.toUpperCase().equals("OPTIONS")) {
            transactionState.setRequestMethod(RequestMethodType.OPTIONS);
        } else if (method.toUpperCase().equals("GET")) {
            transactionState.setRequestMethod(RequestMethodType.GET);
        } else if (method.toUpperCase().equals("HEAD")) {
            transactionState.setRequestMethod(RequestMethodType.HEAD);
        } else if (method.toUpperCase().equals("POST")) {
            transactionState.setRequestMethod(RequestMethodType.POST);
        } else if (method.toUpperCase().equals("PUT")) {
            transactionState.setRequestMethod(RequestMethodType.PUT);
        } else if (method.toUpperCase().equals("DELETE")) {
            transactionState.setRequestMethod(RequestMethodType.DELETE);
        } else if (method.toUpperCase().equals("TRACE")) {
            transactionState.setRequestMethod(RequestMethodType.TRACE);
        } else {
            transactionState.setRequestMethod(RequestMethodType.GET);
        }
    }

    /**
     * Chooses the method from the request's runtime class rather than its request line; any
     * request type not listed, such as a custom HttpRequest implementation, is recorded as GET.
     */
    public static void getHttpClientRequest(final NBSTransactionState transactionState, final HttpRequest httpRequest) {

        if (httpRequest instanceof HttpOptions) {
            transactionState.setRequestMethod(RequestMethodType.OPTIONS);
        } else if (httpRequest instanceof HttpGet) {
            transactionState.setRequestMethod(RequestMethodType.GET);
        } else if (httpRequest instanceof HttpHead) {
            transactionState.setRequestMethod(RequestMethodType.HEAD);
        } else if (httpRequest instanceof HttpPost) {
            transactionState.setRequestMethod(RequestMethodType.POST);
        } else if (httpRequest instanceof HttpPut) {
            transactionState.setRequestMethod(RequestMethodType.PUT);
        } else if (httpRequest instanceof HttpDelete) {
            transactionState.setRequestMethod(RequestMethodType.DELETE);
        } else if (httpRequest instanceof HttpTrace) {
            transactionState.setRequestMethod(RequestMethodType.TRACE);
        } else {
            transactionState.setRequestMethod(RequestMethodType.GET);
        }
    }

    /**
     * Builds the formatted params for an HttpClient request: GET requests read HttpParams named by
     * the rule's getParams, POST requests read those named by postParams, and header values named
     * by headerParams are added for either; query pairs are considered only for POST.
     */
    private static void urlConnUrlParams(final NBSTransactionState transactionState, final HttpRequest httpRequest, String urlParams) {

        String crossId = TingyunIdManager.getInstance().getCrossProcessId();
        if (!TextUtils.isEmpty(crossId) && TingyunIdManager.getInstance().isCrossProcessEnabled()) {
            int randomInt = TingyunIdManager.getRandomInt();
            String encodedCrossId = TingyunIdManager.encodeTingyunId(crossId, randomInt);
            // The random int is kept in the state so the same value that encoded the outgoing
            // header stays with this transaction.
            transactionState.setTyIdRandomInt(randomInt);
            httpRequest.setHeader("X-Tingyun-Id", encodedCrossId);
        }

        StringBuilder requestUrlParams = new StringBuilder();
        StringBuilder postUrlParams = new StringBuilder();

        ArrayList<UrlParamRule> urlParamArray = HarvestConfiguration.getDefaultHarvestConfiguration().getUrlParamArray();
        if (urlParamArray == null) {
            log.info("url params is null");
        } else {
            if (urlParamArray != null) {

                // Rules are matched by exact string equality against the stored base URL, which no
                // longer has its query part, so a rule URL containing '?' never matches.
                for (UrlParamRule urlParam : urlParamArray) {

                    if (urlParam.url.equals(transactionState.getUrl())) {

                        if ((httpRequest instanceof HttpGet) && httpRequest.getParams() != null) {

                            if (urlParam.getParams != null) {

                                HttpParams params = httpRequest.getParams();
                                // Rule parameter lists are comma-separated with no trimming, so
                                // "a, b" looks up "a" and " b".
                                String[] gets = urlParam.getParams.split(",");
                                for (String get : gets) {
                                    String value = (String) params.getParameter(get);
                                    if (value != null) {
                                        requestUrlParams.append(get).append("=").append(value);
                                        requestUrlParams.append("&");
                                    }
                                }
                            }
                        } else if (httpRequest instanceof HttpPost) {

                            if (httpRequest.getParams() != null && urlParam.postParams != null) {

                                HttpParams params = httpRequest.getParams();
                                String[] posts = urlParam.postParams.split(",");

                                if (params != null) {
                                    for (String post : posts) {
                                        String value = (String) params.getParameter(post);
                                        if (value != null) {
                                            requestUrlParams.append(post).append("=").append(value);
                                            requestUrlParams.append("&");
                                        }
                                    }
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(urlParam.headerParams)) {

                            String[] headerParamArray = urlParam.headerParams.split(",");
                            for (String paramName : headerParamArray) {

                                // Every header with an exactly matching name is appended, so a
                                // repeated header contributes one "name=value" pair per
                                // occurrence.
                                for (Header header : httpRequest.getAllHeaders()) {

                                    if (header.getName().equals(paramName)) {
                                        requestUrlParams.append(paramName).append("=").append(header.getValue());
                                        requestUrlParams.append("&");

                                    }

                                }

                            }
                        }
                    }
                }

                // Each pair was written with a trailing '&'; this drops the last one, turning
                // "a=1&b=2&" into "a=1&b=2".
                if (requestUrlParams.length() > 0) {
                    requestUrlParams.setLength(requestUrlParams.length() - 1);
                }

                // A query pair is used only when splitting on '=' gives exactly two pieces: "flag"
                // and "a=b=c" are skipped, and so is "a=", because String.split drops the trailing
                // empty piece and leaves one element.
                if (urlParams != null && (httpRequest instanceof HttpPost)) {
                    String[] params = urlParams.split("&");
                    for (String param : params) {
                        if (param != null) {
                            String[] tmpParams = param.split("=");
                            if (tmpParams != null && tmpParams.length == 2) {
                                // Names already captured from HttpParams or headers are not added
                                // a second time from the query string.
                                if (!(requestUrlParams.indexOf(tmpParams[0] + "=") >= 0)) {
                                    for (UrlParamRule urlParam : urlParamArray) {
                                        if (urlParam.url.equals(transactionState.getUrl())) {
                                            if (urlParam.getParams != null) {
                                                String[] gets = urlParam.getParams.split(",");
                                                for (String get : gets) {
                                                    if (get.equals(tmpParams[0])) {
                                                        String value = tmpParams[1];
                                                        postUrlParams.append(get).append("=").append(value);
                                                        postUrlParams.append("&");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if (postUrlParams.length() > 0) {
                    postUrlParams.setLength(postUrlParams.length() - 1);
                }

                if (postUrlParams.length() > 0) {
                    requestUrlParams.append("&").append(postUrlParams);
                }

                // The formatted params are stored only when something was captured, so a request
                // that matches no rule leaves any earlier value in place.
                if (requestUrlParams.length() > 0) {
                    transactionState.setFormattedUrlParams(requestUrlParams.toString());
                }
            }
        }
    }

    // Builds the formatted url params once per transaction from the configured query and header rules
    public static void processUrlParams(final NBSTransactionState transactionState, final HttpURLConnection urlConnection) {
        // The flag makes this run at most once per transaction; inspectAndInstrumentResponse calls
        // it on every response inspection, and later calls keep the first result.
        if (transactionState.hasParseUrlParams) {
            return;
        } else {
            transactionState.hasParseUrlParams = true;
        }

        String url = transactionState.getUrl();
        String urlParams = transactionState.getUrlParams();

        ArrayList<UrlParamRule> urlParamArray = HarvestConfiguration.getDefaultHarvestConfiguration().getUrlParamArray();
        if (urlParamArray != null) {
            StringBuilder formattedParams = new StringBuilder();
            // Each "name=value" query pair is kept when a rule with the same URL lists that name
            // in getParams; for example, query "a=1&b=2" with getParams "b" produces "b=2".
            if (urlParams != null) {
                String[] params = urlParams.split("&");
                for (String param : params) {
                    if (param != null) {
                        String[] tmpParams = param.split("=");
                        if (tmpParams != null && tmpParams.length == 2) {
                            for (UrlParamRule urlParam : urlParamArray) {
                                if (urlParam.url.equals(url)) {
                                    if (urlParam.getParams != null) {
                                        String[] gets = urlParam.getParams.split(",");
                                        for (String get : gets) {
                                            if (get.equals(tmpParams[0])) {
                                                String value = tmpParams[1];
                                                formattedParams.append(get).append("=").append(value);
                                                formattedParams.append("&");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Header values come from the connection's request properties, so only headers the
            // caller set are seen, not response headers; empty values are skipped.
            for (UrlParamRule urlParam : urlParamArray) {
                if (urlParam.url.equals(url)) {
                    if (!TextUtils.isEmpty(urlParam.headerParams)) {
                        String[] params = urlParam.headerParams.split(",");
                        for (String param : params) {
                            String value = urlConnection.getRequestProperty(param);
                            // A header whose name already appears as "name=" in the output is
                            // skipped, so a query pair wins over a request property with the same
                            // name.
                            if (!TextUtils.isEmpty(value) && !formattedParams.toString().contains(param + "=")) {
                                formattedParams.append(param).append("=").append(value);
                                formattedParams.append("&");
                            }
                        }
                    }
                }
            }

            // The trailing '&' is trimmed only after both passes, because either pass may write
            // the final pair.
            if (formattedParams.length() > 0) {
                formattedParams.setLength(formattedParams.length() - 1);
                transactionState.setFormattedUrlParams(formattedParams.toString());
            }
        }

    }

    public static void inspectAndInstrumentResponse(final NBSTransactionState transactionState, final HttpURLConnection urlConnection) {
        // The app-data header is stored only when it is present and non-empty; otherwise the state
        // keeps whatever it had.
        String headerText = urlConnection.getHeaderField("X-Tingyun-Tx-Data");


        if (headerText == null || "".equals(headerText)) {
        } else {
            log.info("header:" + headerText);
            transactionState.setAppData(headerText);

        }

        // Runs before the status is read; because of the once-only flag, params built on an
        // earlier call stay unchanged.
        NBSTransactionStateUtil.processUrlParams(transactionState, urlConnection);

        int contentLength = urlConnection.getContentLength();

        // getContentLength returns -1 when the length is unknown, and then no byte count is stored
        // here.
        if (contentLength >= 0) {
            transactionState.setBytesReceived(contentLength);
        }

        log.info("content length:" + contentLength);

        // If reading the status throws for any reason, the status is recorded as -1 instead of the
        // exception escaping to the caller.
        int statusCode = -1;
        try {
            statusCode = urlConnection.getResponseCode();
        } catch (IOException e) {
        } catch (NullPointerException e) {
        } catch (Exception e) {
        }

        transactionState.setStatusCode(statusCode);
    }

    /**
     * The URL is taken from the request line, prefixed with the target host when the line holds
     * only a path, and split at the first '?'. A null request is
     * returned unchanged with nothing recorded.
     */
    public static HttpRequest inspectAndInstrument(final NBSTransactionState transactionState, final HttpHost target, final HttpRequest request) {

        String url = null;
        String params = null;

        if (request != null) {
            RequestLine requestLine = request.getRequestLine();
            if (requestLine != null) {
                url = requestLine.getUri();
                if (target != null && url != null && url.startsWith("/")) {
                    url = target.toURI() + url;
                }
                if (url.contains("?")) {
                    int ind = url.indexOf("?");
                    String tmp = url.substring(0, ind);
                    params = url.substring(ind + 1);
                    url = tmp;
                }
            }

            // The URL must be stored before processParamsAndHeader runs, because rule matching
            // there compares against getUrl().
            transactionState.setUrl(url);
            transactionState.setUrlParams(params);
            transactionState.setHttpLibType(HttpLibType.HttpClient);

            NBSTransactionStateUtil.processParamsAndHeader(transactionState, request, params);
            transactionState.setCarrier(NBSAgent.getActiveNetworkCarrier());

            // The body is wrapped last, after the headers and params have been processed, and the
            // wrapper is handed the same state.
            wrapRequestEntity(transactionState, request);
        }


        return request;
    }

    /**
     * Unlike the HttpHost overload, this one never adds a host prefix and falls back to getURI()
     * when the request line gives no URI; it also records the method name string before
     * processParamsAndHeader sets the method type from the request's class.
     */
    public static HttpUriRequest inspectAndInstrument(final NBSTransactionState transactionState, final HttpUriRequest request) {
        String url = null;
        String params = null;

        if (request != null) {
            RequestLine requestLine = request.getRequestLine();
            if (requestLine != null) {
                url = requestLine.getUri();
                if (url.contains("?")) {
                    int ind = url.indexOf("?");
                    String tmp = url.substring(0, ind);
                    params = url.substring(ind + 1);
                    url = tmp;
                }
            }

            if (url == null) {
                url = request.getURI().toString();
            }

            transactionState.setUrl(url);
            transactionState.setCarrier(NBSAgent.getActiveNetworkCarrier());
            transactionState.setMethodType(request.getMethod());
            transactionState.setUrlParams(params);
            transactionState.setHttpLibType(HttpLibType.HttpClient);
            NBSTransactionStateUtil.processParamsAndHeader(transactionState, request, params);

            wrapRequestEntity(transactionState, request);
        }
        return request;
    }


    /**
     * Sets the method type, adds the cross-process headers, and then builds the formatted params
     * from the rules whose URL matches: HttpParams named by postParams, header values named by
     * headerParams, and query pairs named by getParams. Only GET or POST requests read HttpParams
     * and query pairs. For example, query "a=1&b=2", getParams "b", headerParams "H" and header H:
     * v give "H=v&b=2".
     */
    private static void processParamsAndHeader(final NBSTransactionState transactionState, HttpRequest request, String urlParams) {

        StringBuilder requestUrlParams = new StringBuilder();
        StringBuilder postUrlParams = new StringBuilder();

        NBSTransactionStateUtil.getHttpClientRequest(transactionState, request);

        if (request != null) {
            // The headers are set before rule matching reads getAllHeaders, so a rule that names
            // the process marker header captures its value "true".
            request.setHeader("Tingyun_Process", "true");
            String crossId = TingyunIdManager.getInstance().getCrossProcessId();
            if (!TextUtils.isEmpty(crossId) && TingyunIdManager.getInstance().isCrossProcessEnabled()) {
                int randomInt = TingyunIdManager.getRandomInt();
                String encodedCrossId = TingyunIdManager.encodeTingyunId(crossId, randomInt);
                transactionState.setTyIdRandomInt(randomInt);
                request.setHeader("X-Tingyun-Id", encodedCrossId);
            }
        }


        ArrayList<UrlParamRule> urlParamArray = HarvestConfiguration.getDefaultHarvestConfiguration().getUrlParamArray();

        // With no rule list configured, only a log line is written, and the formatted params are
        // left untouched.
        if (urlParamArray == null) {
            log.info("url params is null");
        } else {

            if (urlParamArray != null) {
                for (UrlParamRule urlParam : urlParamArray) {

                    if (urlParam.url.equals(transactionState.getUrl())) {
                        log.debug("urlParam.url.equals(transaction.getUrl()) is true");
                        // For both GET and POST the HttpParams are looked up by the postParams
                        // names; getParams names are used only for query pairs further down.
                        if (request instanceof HttpPost || request instanceof HttpGet) {
                            if (request.getParams() != null && urlParam.postParams != null) {
                                HttpParams params = request.getParams();
                                String[] posts = urlParam.postParams.split(",");
                                if (params != null) {
                                    for (String post : posts) {
                                        String value = (String) params.getParameter(post);
                                        if (value != null) {
                                            requestUrlParams.append(post).append("=").append(value);
                                            requestUrlParams.append("&");
                                        }
                                    }
                                }
                            }


                        }
                        //添加head属性参数
                        if (!TextUtils.isEmpty(urlParam.headerParams)) {
                            String[] headerParamArray = urlParam.headerParams.split(",");
                            for (String paramName : headerParamArray) {
                                Header[] header = request.getAllHeaders();
                                if (header != null) {
                                    for (Header hd : header) {
                                        if (hd.getName().equals(paramName)) {
                                            requestUrlParams.append(paramName).append("=").append(hd.getValue());
                                            requestUrlParams.append("&");
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }

            if (requestUrlParams.length() > 0) {
                requestUrlParams.setLength(requestUrlParams.length() - 1);
            }

            if (urlParams != null && (request instanceof HttpPost || request instanceof HttpGet)) {
                String[] params = urlParams.split("&");
                for (String param : params) {
                    if (param != null) {
                        String[] tmpParams = param.split("=");
                        if (tmpParams != null && tmpParams.length == 2) {
                            // A query name already captured from HttpParams or a header is not
                            // taken again from the query string.
                            if (!(requestUrlParams.indexOf(tmpParams[0] + "=") >= 0)) {
                                for (UrlParamRule urlParam : urlParamArray) {
                                    if (urlParam.url.equals(transactionState.getUrl())) {
                                        if (urlParam.getParams != null) {
                                            String[] gets = urlParam.getParams.split(",");
                                            for (String get : gets) {
                                                if (get.equals(tmpParams[0])) {
                                                    String value = tmpParams[1];
                                                    postUrlParams.append(get).append("=").append(value);
                                                    postUrlParams.append("&");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (postUrlParams.length() > 0) {
                postUrlParams.setLength(postUrlParams.length() - 1);
            }


            // The two parts are joined with '&' only when both are non-empty, so the result never
            // starts with a separator.
            if (postUrlParams.length() > 0) {
                if (requestUrlParams.length() > 0) {
                    requestUrlParams.append("&").append(postUrlParams);
                } else {
                    requestUrlParams.append(postUrlParams);
                }
            }

            if (requestUrlParams.length() > 0) {
                transactionState.setFormattedUrlParams(requestUrlParams.toString());
                log.debug("requestUrlParams......" + requestUrlParams.toString());
            }
        }
    }

    /**
     * Only requests that can carry a body and actually have one get wrapped; other requests pass
     * through unchanged.
     */
    private static void wrapRequestEntity(final NBSTransactionState transactionState, final HttpRequest request) {
        if (!(request instanceof HttpEntityEnclosingRequest)) {
            return;
        }

        final HttpEntityEnclosingRequest entEncRequest = ((HttpEntityEnclosingRequest) request);

        if (entEncRequest.getEntity() == null) {
            return;
        }

        // wrap the entity for instrumentation
        entEncRequest.setEntity(new NBSHttpRequestEntityImpl(entEncRequest.getEntity(), transactionState));
    }


    public static HttpResponse inspectAndInstrument(final NBSTransactionState transactionState, final HttpResponse response) {
        // The status comes first from the status line; a response with no status line throws
        // NullPointerException here before anything else is recorded.
        transactionState.setStatusCode(response.getStatusLine().getStatusCode());

        Header[] headers = response.getHeaders("X-Tingyun-Tx-Data");

        log.info("get X-Tingyun-Tx-Data");

        // Only the first app-data header is used, and an empty value is ignored.
        if(null != headers && headers.length > 0){
            String headerText = headers[0].getValue();
            if ("".equals(headerText)) {
            } else {
                log.info("header:" + headerText);
                transactionState.setAppData(headerText);
            }
        }

        headers = response.getHeaders("Content-Length");

        if (headers != null && headers.length > 0) {
            try {
                // A parsable length is stored as the byte count and passed to the entity wrapper;
                // the wrapper class depends on whether the current entity is already an
                // HttpEntityWrapper.
                long contentLength = Long.parseLong(headers[0].getValue());
                transactionState.setBytesReceived(contentLength);
                if (response.getEntity() instanceof HttpEntityWrapper) {
                    response.setEntity(new NBSHttpResponseEntityWrapperImpl(response, transactionState, contentLength));
                } else {
                    response.setEntity(new NBSHttpResponseEntityImpl(response, transactionState, contentLength));
                }
            } catch (final NumberFormatException e) {
                // this is bad. Content Length wasn't parsed as a long.
                log.error("Failed to parse content length: " + e.toString());
            }
        } else {
            // Check for null entity for HEAD requests
            if (response.getEntity() != null) {
                // Content Length is missing. We'll assume for now that the response was chunked and handle the content instrumentation accordingly
                if (response.getEntity() instanceof HttpEntityWrapper) {
                    // -1 is passed as the length when the header is missing.
                    response.setEntity(new NBSHttpResponseEntityWrapperImpl(response, transactionState, -1));
                } else {
                    response.setEntity(new NBSHttpResponseEntityImpl(response, transactionState, -1));
                }

            } else {
                // we don't have to wrap the entity, because there's nothing to track
                transactionState.setBytesReceived(0);
                // With no entity, nothing will be read later, so the byte count is set to 0 and
                // the transaction is ended and reported right away.
                addTransactionAndErrorData(transactionState, response);
            }
        }

        return response;
    }


    /**
     * Records a status and zero bytes received, then returns the same code so it can be used
     * inline where a response code is read.
     */
    public static int inspectAndInstrument(final NBSTransactionState transactionState, final int code) {
        transactionState.setStatusCode(code);
        transactionState.setBytesReceived(0);
        return code;
    }

    /**
     * Builds the current thread's stack as text, one frame per line with a newline after each
     * frame, including the last. Collection stops once the frame count reaches
     * NBSAgent.getStackTraceLimit(); a limit of 3 gives 3 lines, and a limit of 0 or less still
     * gives one line, because the check comes after the first frame is appended.
     */
    public static String getSanitizedStackTrace() {
        StringBuilder trace = new StringBuilder();
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        int ls = 0;
        for (int i = 0; i < elements.length; i++) {
            trace.append(elements[i].toString());
            if (i <= elements.length - 1) {
                trace.append("\n");
            }
            ls++;
            if (ls >= NBSAgent.getStackTraceLimit()) {
                break;
            }
        }

        return trace.toString();
    }

    /**
     * Maps an exception to a numeric code that is written as both the error code and the status:
     * 901 for UnknownHostException, 903 for a socket or connect timeout, 902 for ConnectException,
     * 900 for MalformedURLException, 908 for SSLException, 904 for ClientProtocolException, 907
     * for AuthenticationException, and -1 for anything else.
     */
    public static void setErrorCodeFromException(final NBSTransactionState transactionState, final Exception e) {
        // The stack trace is built for every exception but is only logged in the
        // ClientProtocolException case.
        String stackTrace = getSanitizedStackTrace();

        if (e instanceof UnknownHostException) {
            transactionState.setErrorCode(901, e.toString());
            transactionState.setStatusCode(901);
        } else if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
            transactionState.setErrorCode(903, e.toString());
            transactionState.setStatusCode(903);
        } else if (e instanceof ConnectException) {
            transactionState.setErrorCode(902, e.toString());
            transactionState.setStatusCode(902);
        } else if (e instanceof MalformedURLException) {
            transactionState.setErrorCode(900, e.toString());
            transactionState.setStatusCode(900);
        } else if (e instanceof SSLException) {
            transactionState.setErrorCode(908, e.toString());
            transactionState.setStatusCode(908);
        } else if (e instanceof HttpResponseException) {
            transactionState.setStatusCode(((HttpResponseException) e).getStatusCode());
        } else if (e instanceof ClientProtocolException) {
            transactionState.setErrorCode(904, e.toString());
            transactionState.setStatusCode(904);
            log.info(stackTrace);
        } else if (e instanceof AuthenticationException) {
            transactionState.setErrorCode(907, e.toString());
            transactionState.setStatusCode(907);
        } else {
            transactionState.setErrorCode(-1, e.toString());
            transactionState.setStatusCode(-1);
        }
    }


    /**
     * Ends the transaction and, if its URL passes the configured filter, sends a snapshot to the
     * UI refresher and reports errors together with the body and headers. The only call shown here
     * comes from the branch where the response has no entity. Nothing happens, and the transaction
     * is not ended, while the agent or its configuration is null.
     */
    private static void addTransactionAndErrorData(final NBSTransactionState transactionState, final HttpResponse response) {
        try {
            AgentImpl agent = NBSAgent.getImpl();
            if (agent != null) {
                HarvestConfiguration configuration = agent.getHarvestConfiguration();
                if (configuration != null) {
                    TransactionData transactionData = transactionState.end();
                    if (transactionData == null) {
                        log.error("HttpResponseEntityWrapperImpl transactionData is null!");
                    } else {
                        // URLs the filter rejects are ended but produce no snapshot and no error
                        // report.
                        if (RuleUtil.matchUrlFilter(transactionData.getUrl(), configuration.getUrlFilterMode(), configuration.getUrlRules())) {
                            if (transactionState.isError()) {
                                // Errors matching an ignore rule are rewritten to status 200 with
                                // error code 0 before the snapshot is built, so the snapshot shows
                                // the rewritten values.
                                if (RuleUtil.matchIgnoreErr(transactionData.getUrl(), transactionData.getStatusCode(), configuration.getIgnoreErrRules())) {
                                    transactionState.setStatusCode(HttpURLConnection.HTTP_OK);
                                    transactionData.setStatusCode(HttpURLConnection.HTTP_OK);
                                    transactionData.setErrorCode(0);
                                }
                            }
                            final TransactionSnapshot transactionSnapshot = new TransactionSnapshot(transactionData.getUrl(), transactionData.getStatusCode(),
                                    transactionData.getStartTime(), transactionData.getEndTime(), transactionData.getBytesSent(),
                                    transactionData.getBytesReceived(), transactionData.getRequestTime(), transactionData.getResponseTime(),
                                    transactionData.getCarrier(), transactionData.getErrorCode(), transactionData.getAppData());

                            UiRefreshRunnable.submit(transactionSnapshot);

                            // isError() is checked again after the possible rewrite to 200, and
                            // the body and error report are gathered only when it still returns
                            // true.
                            if (transactionState.isError()) {
                                StringBuilder responseBody = new StringBuilder();
                                try {
                                    // Make sure we don't double wrap the entity
                                    if (response.getEntity() != null && !(response.getEntity() instanceof NBSHttpRequestEntityImpl)) {
                                        response.setEntity(new NBSContentBufferingResponseEntityImpl(response.getEntity()));
                                    }
                                    InputStream contentStream = response.getEntity() == null ? null : response.getEntity().getContent();
                                    // Body text is available only when the content stream is a
                                    // counting stream; any other stream just logs a warning and
                                    // the body is reported as empty.
                                    if (contentStream instanceof NBSCountingInputStream) {
                                        responseBody.append(((NBSCountingInputStream) contentStream).getBufferAsString());
                                    } else {
                                        log.warning("Unable to wrap content stream for entity");
                                    }
                                } catch (IllegalStateException ise) {
                                    log.warning(ise.toString());
                                } catch (IOException e) {
                                    log.warning(e.toString());
                                }

                                Map<String, Object> headerParams = HeaderUtil.getHeaders(response);
                                // The reported Content-Length is the byte count from the state,
                                // not the response header, so it is 0 on this no-entity path.
                                headerParams.put("Content-Length", transactionState.getBytesReceived());

                                log.info("response body content:" + responseBody.toString());
                                String msg = "";
                                if (transactionState.getException() != null) {
                                    msg = transactionState.getException();
                                }
                                log.info("error message:" + msg);
                                // The report carries both the formatted params and the raw query
                                // string, along with the status, body, headers, exception message
                                // and error code.
                                ErrorReporter.reportError(transactionData.getUrl(), transactionState.getFormattedUrlParams(), transactionState.getUrlParams(), transactionData.getStatusCode(), responseBody.toString(), headerParams, msg, transactionData.getErrorCode());
                            }
                        }
                    }
                }
            }
        } catch (Exception e){
            // Any failure during ending or reporting is swallowed and logged at debug level, so
            // instrumentation never throws into the caller's response handling.
            log.debug("addTransactionAndErrorData", e);
        }
    }

    /**
     * Package-private and empty; calling it has no effect.
     */
    @Deprecated
    void reserved(){

    }
}
