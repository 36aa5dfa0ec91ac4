/*
 * Sends HTTP GET, POST and download requests through an HttpRequest backend. The backend is chosen
 * per call: OkHttpRequest when the OkHttp check passes, HttpConnectionRequest otherwise. doRequest
 * and doDownload fill in timeouts and default headers and report results through an HttpCallback.
 * httpRequest builds a blocking call on top of doRequest: it passes in a SyncCallback, waits on a
 * queue for a status or an error, then maps the outcome into a BaseResponse with an error code.
 * The class also keeps one lazily built DnsManager that QiniuDns shares, and a socket factory
 * whose certificate checks go to the platform's default trust manager.
 */
package com.jallarix.api.internal.util;

import android.text.TextUtils;

import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.LogUtils;
import com.squareup.okhttp.Dns;
import com.jallarix.api.ConfigureUtils;
import com.jallarix.api.common.ErrorCode;
import com.jallarix.api.internal.util.httpimpl.httpconnection.HttpConnectionRequest;
import com.jallarix.api.internal.util.httpimpl.okhttp.OkHttpRequest;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

/**
 * 网络访问工具类，支持 GET/POST 方法。
 *
 * 网络框架版本：
 * 1. UrlConnection 版本
 * 2. OkHttpRequest 版本
 */
public class HttpUtil {

    public static final int HTTP_TYPE_GET = 0;

    public static final int HTTP_TYPE_POST = 1;

    /**
     * Has no branch of its own in doRequest, so passing it there takes the default POST path;
     * downloads go through doDownload instead.
     */
    public static final int HTTP_TYPE_DOWNLOAD = 10;

    public static final String KEY_RESPONSE_DATA = "ResponseData";

    private static final int bufferSize = 4096;

    /**
     * Cached result of hasOkHttpClient: -1 means not yet checked, 1 means available and 0 means
     * unavailable.
     */
    private static int okHttpState = -1; // 未初始化

    /**
     * Built lazily by createDNSManager and used by clearDNSCache; it stays null until
     * createDNSManager is first called.
     */
    private static DnsManager dnsManager = null;

    /**
     * Copies each entry into a BasicNameValuePair in the map's iteration order; a null map gives
     * null, not an empty list.
     */
    public static List<NameValuePair> convertMap2Pair(Map<String, String> values) {
        if (values != null) {

            List<NameValuePair> params = new ArrayList<>();
            for (Map.Entry<String, String> entry : values.entrySet()) {
                params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
            return params;
        }
        return null;
    }

    /**
     * When a name occurs more than once, the value of the last pair with that name wins; a null
     * list gives null.
     */
    public static HashMap<String, String> convertPair2Map(List<NameValuePair> pairs) {
        if (pairs != null) {
            HashMap<String, String> map = new HashMap<>();
            for (NameValuePair pair : pairs) {
                map.put(pair.getName(), pair.getValue());
            }
            return map;
        }
        return null;
    }

    @Deprecated
    public static BaseResponse httpRequest(int requestType, String url,
                                           List<NameValuePair> params, int connectionTimeOut,
                                           int socketTimeOut) {
        // Fills in UTF-8 as the character set for callers of the older signature.
        return httpRequest(requestType, url, params, connectionTimeOut, socketTimeOut, "UTF-8");
    }

    @Deprecated
    public static BaseResponse httpRequest(int requestType, String url,
                                           List<NameValuePair> params, int connectionTimeOut,
                                           int socketTimeOut, String charSet) {
        // Sends no extra headers; the pair list is turned into a map, so duplicate parameter names
        // collapse to one entry.
        return httpRequest(requestType, url, null, convertPair2Map(params), connectionTimeOut, socketTimeOut, charSet);
    }

    /**
     * Blocks until the callback-based doRequest finishes, then builds a BaseResponse from the
     * outcome. A 200 status puts the body in the result. Any other status uses the error code that
     * ErrorCodeUtil finds in the body, or else code996 with a text such as "Http status code:404,
     * msg:Not Found". Exceptions map to codes 921, 922, 925, 923 or 997.
     */
    public static BaseResponse httpRequest(int requestType, String url,
                                           Map<String, String> headers, Map<String, String> params,
                                           int connectionTimeOut, int socketTimeOut, String charSet) {
        BaseResponse result = null;

        String responseData;
        Map<String, Object> responseMap;

        long startTime = System.currentTimeMillis();

        // The attempt count comes from configuration; because the loop is do-while, a count of
        // zero or less still gives one attempt.
        int max_retry = ConfigureUtils.getRetryCount();

        do {
            // Reset on every attempt so that data from a failed try never carries into the next
            // one.
            responseData = null;
            responseMap = new HashMap<>();
            int httpStatusCode = -1;
            try {
                result = new BaseResponse();
                httpStatusCode = sendSyncRequest(requestType, url, headers, params,
                        connectionTimeOut, socketTimeOut, responseMap, charSet);
                result.setHttpCode(httpStatusCode);
                // SyncCallback stores the body under KEY_RESPONSE_DATA only when it is non-null,
                // so a missing key is treated as an empty body.
                responseData = (String) responseMap.get(KEY_RESPONSE_DATA);
                if (responseData == null) {
                    responseData = "";
                }
                if (httpStatusCode == 200) {
                    result.setResult(responseData);
                } else {
                    String errCode = null;
                    if (!responseData.isEmpty()) {
                        errCode = ErrorCodeUtil.handleCode(responseData);
                    }
                    if (errCode != null) { // errCode with json format
                        result.setErrorCode(errCode);
                        result.setResult(responseData);
                    } else {
                        result.setErrorCode(String.valueOf(ErrorCode.code996.getCode()));
                        result.setResult("Http status code:" + httpStatusCode + ", msg:" + responseData);
                    }
                }
                // 请求完成（无异常）时直接返回，不再重试
                return result;
            } catch (ClientProtocolException cpe) {
                // The IOException subclasses are caught before IOException itself, since Java
                // rejects the reverse order; this lets each of them get its own error code.
                LogUtils.e("HttpUtil", cpe.getMessage());
                result.setErrorCode(String.valueOf(ErrorCode.code921.getCode()));
                result.setResult(ErrorCode.code921.getDesc());
            } catch (UnsupportedEncodingException uee) {
                result.setErrorCode(String.valueOf(ErrorCode.code922.getCode()));
                result.setResult(ErrorCode.code922.getDesc());
            } catch (SocketException she) {
                result.setErrorCode(String.valueOf(ErrorCode.code925.getCode()));
                // The text is prefixed with the exception class name, for example
                // "[SocketException]Connection reset".
                result.setResult("[" + she.getClass().getSimpleName()+ "]" + she.getMessage());
            } catch (IOException ioe) {
                result.setErrorCode(String.valueOf(ErrorCode.code923.getCode()));
                result.setResult("[" + ioe.getClass().getSimpleName()+ "]" + ioe.getMessage());
            } catch (Throwable e) {
                // Catches everything else, including an InterruptedException or a RuntimeException
                // rethrown from awaitSyncResult.
                LogUtils.e("HttpUtil", e.getMessage());
                result.setErrorCode(String.valueOf(ErrorCode.code997.getCode()));
                result.setResult("[" + e.getClass().getSimpleName()+ "]" + e.getMessage());
            } finally {
                // Also runs on the success path after the return value is chosen; after an
                // exception the code stays -1 because no status was received.
                result.setHttpCode(httpStatusCode);
                // The body has already been copied into responseData, so clearing the map only
                // empties the map the callback wrote into.
                responseMap.clear();
            }

            // Only the plain connection path uses up the retry count and loops again; when an
            // async or OkHttp client is reported, the count is set to zero and the first failure
            // is returned.
            if (!hasAsyncHttpClient() && !hasOkHttpClient()) {
                --max_retry;
            } else {
                max_retry = 0;
            }

        } while (max_retry > 0);
        // Reached only after every attempt ended in an exception; result holds the error from the
        // last attempt.
        return result;
    }

    /**
     * The url argument plays no part in the choice, only the OkHttp check does; a new request
     * object is created on each call.
     */
    private static HttpRequest createRequest(String url) {
        HttpRequest request;
        if (hasOkHttpClient()) {
            request = new OkHttpRequest();
        } else {
            request = new HttpConnectionRequest();
        }
        return request;
    }

    /**
     * Adds gzip Accept-Encoding, a broad Accept list, the configured Referer when it is non-empty,
     * and a User-Agent, each only when the caller has not set that key. A non-null map is changed
     * in place, so the caller's own map gains these entries.
     */
    private static Map<String, String> addDefaultHeaders(Map<String, String> headers) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        if (!headers.containsKey("Accept-Encoding")) {
            headers.put("Accept-Encoding", "gzip");
        }
        if (!headers.containsKey("Accept")) {
            headers.put("Accept", "text/html,application/xhtml+xml,application/xml,application/json,application/octet-stream");
        }
        if (!headers.containsKey("Referer")) {
            String referer = ConfigureUtils.getParameter("Referer");
            if (!TextUtils.isEmpty(referer)) {
                headers.put("Referer", referer);
            }
        }
        if (!headers.containsKey("User-Agent")) {
            headers.put("User-Agent", "JallaRix Android");
        }
        return headers;
    }

    public static int doRequest(int type, String url, Map<String, String> headers,
                               Map<String, String> params, final int connectTimeout,
                               final int socketTimeout, final HttpCallback callback) {
        HttpRequest httpRequest = createRequest(url);
        Map<String, Object> options = new HashMap<>();
        // A timeout of 0 means the configured default is used; for example, connectTimeout 0 takes
        // ConfigureUtils.getConnectionTimeout().
        options.put("connect_timeout", connectTimeout == 0 ? ConfigureUtils.getConnectionTimeout() : connectTimeout);
        options.put("socket_timeout", socketTimeout == 0 ? ConfigureUtils.getSocketTimeout(): socketTimeout);
        // There is no separate argument for the response timeout, so it follows the socket
        // timeout.
        options.put("response_timeout", socketTimeout == 0 ? ConfigureUtils.getSocketTimeout(): socketTimeout);

        httpRequest.setup(options);
        headers = addDefaultHeaders(headers);
        // Only GET is matched explicitly; every other type value, including HTTP_TYPE_DOWNLOAD, is
        // sent as POST.
        switch (type) {
            case HTTP_TYPE_GET:
                httpRequest.doGet(url, headers, params, callback);
                break;
            case HTTP_TYPE_POST:
            default:
                httpRequest.doPost(url, headers, params, callback);
                break;
        }
        // Always 0, because the outcome arrives through the callback rather than the return value.
        return 0;
    }

    public static int doDownload(String targetFilePath, String url, Map<String, String> headers, final int connectTimeout, final int socketTimeout, final HttpCallback callback) {
        // A null or empty target path is rejected with -1 before any directory or request is
        // created.
        if (TextUtils.isEmpty(targetFilePath)) {
            return -1;
        }

        String parentPath = new File(targetFilePath).getParent();
        // Creates the parent directories so the backend can write the file at targetFilePath.
        FileUtils.createMultilevelDirectory(parentPath);

        HttpRequest httpRequest = createRequest(url);
        Map<String, Object> options = new HashMap<>();
        // Timeouts follow the same rule as in doRequest: 0 means the configured default.
        options.put("connect_timeout", connectTimeout == 0 ? ConfigureUtils.getConnectionTimeout() : connectTimeout);
        options.put("socket_timeout", socketTimeout == 0 ? ConfigureUtils.getSocketTimeout(): socketTimeout);
        options.put("response_timeout", socketTimeout == 0 ? ConfigureUtils.getSocketTimeout(): socketTimeout);
        httpRequest.setup(options);
        headers = addDefaultHeaders(headers);
        httpRequest.doDownload(url, headers, targetFilePath, callback);
        // 0 only means the download was handed to the backend; completion and errors are reported
        // through the callback.
        return 0;
    }

    /**
     * Turns the callback API into a blocking call: the SyncCallback puts either an Integer status
     * or a Throwable on the queue, and this thread waits for that single item.
     */
    private static int awaitSyncResult(int requestType, String url,
                                       Map<String, String> headers, Map<String, String> params,
                                       int connectionTimeOut, int socketTimeOut,
                                       Map<String, Object> responseMap, String charSet) throws Throwable {
        int reqstatusCode = 0;
        // The queue is unbounded, so the callback's put never blocks, even if the backend calls it
        // on this same thread before take is reached.
        LinkedBlockingQueue assistQueue = new LinkedBlockingQueue();
        final HttpCallback syncCallback = new SyncCallback(responseMap, assistQueue);
        doRequest(requestType, url, headers, params, connectionTimeOut, socketTimeOut, syncCallback);
        Object asyncObj = null;
        try {
            // Blocks, with no timeout of its own, until the callback delivers one item.
            asyncObj = assistQueue.take();
        } catch (Throwable asyncThrowable) {
            // An interrupt while waiting is treated like a request failure: it is rethrown below
            // and ends up as code997 in httpRequest.
            asyncObj = asyncThrowable;
        }
        // An Integer is the HTTP status from onSuccess; a Throwable from onFailure is rethrown so
        // that httpRequest's catch blocks can classify it.
        if (asyncObj instanceof Integer) {
            reqstatusCode = (Integer) asyncObj;
        } else if (asyncObj instanceof Throwable) {
            throw (Throwable) asyncObj;
        }
        return reqstatusCode;
    }

    private static int sendSyncRequest(int requestType, String url,
                                       Map<String, String> headers, Map<String, String> params,
                                       int connectionTimeOut, int socketTimeOut,
                                       Map<String, Object> responseMap, String charSet) throws Throwable {
        // Delegates to awaitSyncResult with a null character set.
        return awaitSyncResult(requestType, url, headers, params, connectionTimeOut, socketTimeOut,
                responseMap, null);
    }

    public static boolean hasAsyncHttpClient(){
        // Always false, so httpRequest's retry decision depends only on hasOkHttpClient.
        return false;
    }

    /**
     * 是否支持 OkHttpClient
     */
    public static boolean hasOkHttpClient(){
        // The first call replaces -1 with 1 and later calls reuse that value; a state of 0 would
        // report OkHttp as unavailable and make createRequest pick HttpConnectionRequest.
        try {
            if (okHttpState == -1) {
                okHttpState = 1;
            }
        } catch (Throwable e) {
            okHttpState = 0;
        }
        return okHttpState > 0;
    }

    public static boolean isGlobalAccess() {
        // Returns false only for an exact match with zh_CN; other Chinese locales such as zh_TW
        // count as global.
        if (Locale.CHINA.equals(Locale.getDefault())) {
            return false;
        }
        return true;
    }

    public static void clearDNSCache(){

        // Does nothing before createDNSManager has run; otherwise it signals a normal network
        // change to the shared DnsManager, and any error is swallowed.
        try {
            if ( dnsManager != null) {
                dnsManager.onNetworkChange(NetworkInfo.normal);
            }
        }catch (Throwable e){
        }
    }

    /**
     * 生成一个全局的DNSManager(com.qiniu.android.dns.DnsManager)
     */
    public static synchronized DnsManager createDNSManager(){
        // Synchronized lazy initialization: the first caller builds the manager and every later
        // call returns that same instance.
        if ( dnsManager != null ){
            return dnsManager;
        }

        // Only the system default resolver is registered, so lookups go through the device's
        // normal DNS.
        ArrayList<IResolver> resolvers = new ArrayList<IResolver>();

        // system default
        resolvers.add(AndroidDnsServer.defaultResolver());
        dnsManager = new DnsManager(NetworkInfo.normal, resolvers.toArray(new IResolver[resolvers.size()]));
        return dnsManager;
    }

    /**
     * 使用默认的Dns生成 OkHttp 的Dns
     */
    public static synchronized Dns createOkHttpDns() {
        // Each call returns a new QiniuDns, but all of them share the one DnsManager from
        // createDNSManager.
        return new QiniuDns();
    }


    /**
     * A socket factory with its own TLS SSLContext. Its only trust manager hands every client and
     * server certificate check to the platform's default X509TrustManager, and every socket is
     * created by that context's factory.
     */
    public static class TrustAllSocketFactory extends SSLSocketFactory {
        /**
         * getInstance can throw NoSuchAlgorithmException here; this is allowed because the
         * constructor declares that exception.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");



        static final X509Certificate[] emptyCertificates = new X509Certificate[0];
        /**
         * A single static instance is shared by all factories; it holds no state and looks up the
         * default manager again on every check.
         */
        private static TrustManager trustManager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                defaultTrustManager().checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                defaultTrustManager().checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // Returns the shared empty array, so no accepted issuers are listed.
                return emptyCertificates;
            }
        };

        // 使用系统默认的证书校验
        public static X509TrustManager defaultTrustManager() throws CertificateException {
            // Initializing with a null KeyStore makes the factory use the system's default trust
            // store; the first X509TrustManager it offers is returned.
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                // Wrapped as a CertificateException so that the check methods can throw it within
                // their declared signatures.
                throw new CertificateException(e);
            }
            throw new CertificateException("No default X509TrustManager");
        }


        public TrustAllSocketFactory() throws NoSuchAlgorithmException,
                KeyManagementException, KeyStoreException,
                UnrecoverableKeyException {
            super();
            // Null key managers leave key manager selection to the installed providers; the static
            // trustManager is the only trust manager.
            sslContext.init(
                    null,
                    new TrustManager[]{trustManager},
                    new SecureRandom());

        }

        @Override
        public Socket createSocket(Socket socket, String host, int port,
                                   boolean autoClose) throws IOException, UnknownHostException {
            // The host name is written into the socket's InetAddress before the TLS layer is built
            // over the existing socket.
            setHostName(socket, host);
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }


        /**
         * Sets the private hostName field of InetAddress by reflection; any failure, such as the
         * field being missing or inaccessible, is ignored and the address keeps its previous name.
         */
        private void setHostName(final Socket socket, final String hostName) {
            try {
                Field field = InetAddress.class.getDeclaredField("hostName");
                field.setAccessible(true);
                field.set(socket.getInetAddress(), hostName);
            } catch (Exception e) {}
        }



        /**
         * This and the remaining overrides pass straight through to the SSLContext's own factory,
         * so they use the same trust setup.
         */
        @Override
        public String[] getDefaultCipherSuites() {
            return sslContext.getSocketFactory().getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return sslContext.getSocketFactory().getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(String s, int i) throws IOException,
                UnknownHostException {
            return sslContext.getSocketFactory().createSocket(s, i);
        }

        @Override
        public Socket createSocket(InetAddress inetAddress, int i)
                throws IOException {
            return sslContext.getSocketFactory().createSocket(inetAddress, i);
        }

        @Override
        public Socket createSocket(String s, int i, InetAddress inetAddress,
                                   int i2) throws IOException, UnknownHostException {
            return sslContext.getSocketFactory().createSocket(s, i, inetAddress,
                    i2);
        }

        @Override
        public Socket createSocket(InetAddress inetAddress, int i,
                                   InetAddress inetAddress2, int i2) throws IOException {
            return sslContext.getSocketFactory().createSocket(inetAddress, i,
                    inetAddress2, i2);
        }
    }
}
