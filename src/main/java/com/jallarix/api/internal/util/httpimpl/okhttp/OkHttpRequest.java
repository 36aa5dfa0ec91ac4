/*
 * Sends GET and POST requests and file downloads over OkHttp, each method returning 0 at once and
 * handing the real outcome to an HttpCallback asynchronously. Both request methods clone a static
 * base client, apply timeouts taken from the options map filled by setup, and enqueue the call
 * with GetCallback or PostCallback, which call back into readResponseBody to turn the body into a
 * String. Downloads run through a downloader built on a clone of a separate static client, with
 * DownloadCallback translating its events; the latest downloader is kept so cancel can stop it.
 */
package com.jallarix.api.internal.util.httpimpl.okhttp;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.okhttp2.NBSOkHttp2Instrumentation;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.downloader.AbsDownloader;
import com.dordeno.jallarix.downloader.HttpDownloaderViaOkHttp;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.jallarix.api.internal.util.ByteArrayBuffer;
import com.jallarix.api.internal.util.HttpCallback;
import com.jallarix.api.internal.util.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OkHttpRequest implements HttpRequest {
    private static final String TAG = OkHttpRequest.class.getSimpleName();
    /**
     * Size in bytes of each gzip read chunk and the lower bound for the initial capacity of the
     * output buffer.
     */
    private static final int bufferSize = 4*1024;
    private static final int logThreshold = 500;
    private static final OkHttpClient baseClient;
    private static final OkHttpClient downloadClient;
    /**
     * Settings merged in by setup; connect_timeout and response_timeout are read from it on every
     * request as Integer milliseconds.
     */
    private Map<String, Object> options = new HashMap<String, Object>();
    /**
     * Holds only the most recently started download, so cancel reaches that one alone.
     */
    private AbsDownloader downloader = null;
    /**
     * A single instance shared by every client, so the contains check in applyTimeouts can
     * recognise it.
     */
    private static Interceptor networkInterceptor;

    static {
        baseClient = new OkHttpClient();
        downloadClient = new OkHttpClient();
        networkInterceptor = new NetworkInterceptor();
    }

    /**
     * Uses the connect timeout for connecting and the response timeout for both reads and writes,
     * all in milliseconds, turns on redirects and retry after connection failure, and adds the
     * shared network interceptor only if the client lacks it, so a client passed twice still gets
     * it once.
     */
    private static void applyTimeouts(OkHttpClient client,int connect_timeout, int response_timeout) {
        if (client != null) {
            client.setConnectTimeout(connect_timeout, TimeUnit.MILLISECONDS);
            client.setReadTimeout(response_timeout, TimeUnit.MILLISECONDS);
            client.setWriteTimeout(response_timeout, TimeUnit.MILLISECONDS);
            client.setFollowRedirects(true);
            client.setRetryOnConnectionFailure(true);

            List<com.squareup.okhttp.Interceptor> networkInterceptors = client.networkInterceptors();
            if (!networkInterceptors.contains(networkInterceptor)) {
                networkInterceptors.add(networkInterceptor);
            }
        }
    }


    @Override
    public int doPost(String strUrl, Map<String, String> headerFields, Map<String, String> params, HttpCallback callback) {
        // A stored value that is not an Integer makes this cast throw ClassCastException; a
        // missing one falls back to 15000 ms.
        Integer connect_timeout = (Integer) options.get("connect_timeout");
        if (connect_timeout == null) {
            connect_timeout = 15000;
        }

        Integer response_timeout = (Integer) options.get("response_timeout");
        if (response_timeout == null) {
            response_timeout = 15000;
        }

        // Each request gets its own clone, so the timeouts set here are not applied to baseClient.
        OkHttpClient client = baseClient.clone();
        applyTimeouts(client, connect_timeout, response_timeout);

        Request.Builder request = new Request.Builder().url(strUrl);

        boolean enterprise = false;
        if (headerFields != null) {
            // This removes the header from the caller's own map, which the caller sees after the
            // call.
            headerFields.remove("Accept-Encoding");

            String contentType = headerFields.get("Content-Type");
            // A Content-Type mentioning iso-8859-1 switches the body from a form builder to the
            // raw string built below.
            if (!TextUtils.isEmpty(contentType) && contentType.contains("iso-8859-1")) {
                enterprise = true;
            }

            Set<Map.Entry<String, String>> entrySet = headerFields.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }

        if (params != null) {
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            FormEncodingBuilder builder = new FormEncodingBuilder();

            // Pairs are joined without URL-encoding, in the map's iteration order; e.g. {a=1, b=x
            // y} gives the body "a=1&b=x y".
            StringBuffer enterBuffer = new StringBuffer();
            if (enterprise) {
                for (Map.Entry<String, String> entry : entrySet) {
                    if (enterBuffer.length() > 0) {
                        enterBuffer.append("&");
                    }
                    enterBuffer.append(entry.getKey()).append("=").append(entry.getValue());
                }
            } else {
                for (Map.Entry<String, String> entry : entrySet) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
            request.post(enterprise ? RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=iso-8859-1"), enterBuffer.toString()) : builder.build());
        } else {
            // Without params the request is still sent as a POST, with an empty form body.
            request.post(new FormEncodingBuilder().build());
        }

        Request post = request instanceof Request.Builder ? NBSOkHttp2Instrumentation.build(request) : request.build();
        Call call = client instanceof OkHttpClient ? NBSOkHttp2Instrumentation.newCall(client,post) : client.newCall(post);

        // Results arrive later through PostCallback; the 0 returned below says nothing about
        // success.
        call.enqueue(new PostCallback(this, callback));

        return 0;
    }

    /**
     * Plain bodies come from body.string(), while a Content-Encoding containing gzip in any case
     * is inflated by hand in 4096-byte reads. The finally closes the body on every path, including
     * the early return for plain bodies.
     */
    final String readResponseBody(Response response) throws IOException {
        String result = null;
        int count = 0;
        ResponseBody body = response.body();
        String contentEncoding = response.header("Content-Encoding");
        try {
            if (TextUtils.isEmpty(contentEncoding) || !contentEncoding.toLowerCase(Locale.US).contains("gzip")) {
                result = body.string();
                return result;
            }

            try {
                InputStream inputStream = body.byteStream();
                GZIPInputStream gzipInputStream = new GZIPInputStream(inputStream);
                // available() is only an estimate, so the buffer starts at no less than 4096
                // bytes; e.g. a reported 0 becomes 4096.
                int buffSize = gzipInputStream.available();
                if (buffSize < bufferSize) {
                    buffSize = bufferSize;
                }

                ByteArrayBuffer buffer = new ByteArrayBuffer(buffSize);
                byte[] buff = new byte[bufferSize];
                int len = -1;
                while ((len = gzipInputStream.read(buff)) != -1) {
                    buffer.append(buff, 0, len);
                    count += len;
                }
                gzipInputStream.close();

                LogUtils.e("http read", "count = " + count);
                // The inflated bytes are decoded with the platform default charset.
                result = new String(buffer.toByteArray());
            } catch (Throwable e) {
                // a gzip body that cannot be read yields null
            }

            return result;
        } finally {
            body.close();
        }
    }

    @Override
    public int doGet(String strUrl, Map<String, String> headerFields, Map<String, String> params, HttpCallback callback) {
        Integer connect_timeout = (Integer) options.get("connect_timeout");
        if (connect_timeout == null) {
            connect_timeout = 15000;
        }

        Integer response_timeout = (Integer) options.get("response_timeout");
        if (response_timeout == null) {
            response_timeout = 15000;
        }

        OkHttpClient client = baseClient.clone();
        applyTimeouts(client, connect_timeout, response_timeout);

        // Params become a query string only when the map is non-empty; a null or empty map leaves
        // the URL as given.
        if (params != null && !params.isEmpty()) {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
            strUrl = HttpRequest.RequestUtils.getUrlWithQueryString(false, strUrl, list);
        }

        Request.Builder request = new Request.Builder().url(strUrl);

        if (headerFields != null) {
            headerFields.remove("Accept-Encoding");

            Set<Map.Entry<String, String>> entrySet = headerFields.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }

        Request get = request instanceof Request.Builder ? NBSOkHttp2Instrumentation.build(request) : request.build();
        Call call = client instanceof OkHttpClient ? NBSOkHttp2Instrumentation.newCall(client,get) :client.newCall(get);
        call.enqueue(new GetCallback(this, callback));

        return 0;
    }

    @Override
    public int setup(Map<String, Object> map) {
        // Later calls overwrite keys of the same name and keep the others; a null map changes
        // nothing.
        if (map != null) {
            options.putAll(map);
        }
        return 0;
    }

    @Override
    public int cancel() {
        // Clearing the field after stopping makes a second cancel do nothing.
        if (downloader != null) {
            downloader.stop();
            downloader = null;
        }
        return 0;
    }

    @Override
    public int doDownload(String strUrl, Map<String, String> headerFields, final String filePath, final HttpCallback callback) {

        // This replaces any earlier downloader in the field, so a later cancel reaches only this
        // one.
        downloader = new HttpDownloaderViaOkHttp(strUrl, filePath, -1L, downloadClient.clone());

        // With no callback the download still starts, but none of its events are reported.
        if (callback != null) {
            downloader.setDownloadListener(new DownloadCallback(this, callback, filePath));
        }

        downloader.start();

        return 0;
    }
}
