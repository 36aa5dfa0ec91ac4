/*
 * Implements HttpRequest on top of HttpURLConnection. doGet and doPost read timeouts from the
 * setup config and convert parameters to name-value pairs. They then start a new thread running
 * RequestTask, which calls executeRequest synchronously and reports to the HttpCallback.
 * executeRequest builds the URL (a query string for GET, a form body for POST), applies headers
 * and timeouts, and reads the status and body, storing the body text under KEY_RESPONSE_DATA.
 * doDownload instead hands off to an HttpDownloader kept in a field, which is all cancel can stop;
 * setup merges config, so it must run before a request for its timeouts to apply.
 */
package com.jallarix.api.internal.util.httpimpl.httpconnection;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.downloader.AbsDownloader;
import com.dordeno.jallarix.downloader.HttpDownloader;
import com.jallarix.api.ConfigureUtils;
import com.jallarix.api.internal.util.ByteArrayBuffer;
import com.jallarix.api.internal.util.HttpCallback;
import com.jallarix.api.internal.util.HttpRequest;
import com.jallarix.api.internal.util.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class HttpConnectionRequest implements HttpRequest {
    /**
     * Chunk size for reads, and also the smallest initial capacity of the response buffer.
     */
    private static final int BUFFER_SIZE = 4096;

    /**
     * Key under which executeRequest stores the body text; RequestTask looks the body up by this
     * key.
     */
    public static final String KEY_RESPONSE_DATA = "ResponseData";

    // Request method codes passed to executeRequest
    private static final int METHOD_POST = 0;
    private static final int METHOD_GET = 1;

	/**
	 * Entries accumulate across setup calls, with later calls overwriting matching keys;
	 * connect_timeout and response_timeout must hold Integer values, or the casts in doGet and
	 * doPost throw ClassCastException.
	 */
	private Map<String, Object> config = new HashMap<String, Object>();

    /**
     * Holds only the download started last, so cancel stops that one and no other.
     */
    private AbsDownloader downloader = null;

    /**
     * Sends every socket call to the factory of a TLS SSLContext built in the constructor; the
     * layered createSocket variant first rewrites the host name on the socket's address.
     */
    static class TrustAllSocketFactory extends SSLSocketFactory {
        static final X509Certificate[] EMPTY_CERTIFICATES = new X509Certificate[0];
        private static TrustManager TRUST_MANAGER = new TrustAllManager();
        SSLContext sslContext = null;

        public TrustAllSocketFactory() throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
                UnrecoverableKeyException {
            super();
            sslContext = SSLContext.getInstance("TLS");
            // Null key and trust managers make the context use the provider's default ones.
            sslContext.init(null, null, new SecureRandom());
        }

        @Override
        public Socket createSocket(Socket socket, String s, int i, boolean flag) throws IOException,
                UnknownHostException {
            // Done before the TLS socket wraps the plain one, so the address already carries the
            // requested name.
            overrideHostName(socket, s);
            return sslContext.getSocketFactory().createSocket(socket, s, i, flag);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }

        // Sets the socket address's host name by reflection so the TLS layer sees the requested host
        private void overrideHostName(Socket socket, String hostname) {
            // Reflection on the private InetAddress field can fail, and an unconnected socket
            // gives a null address; any such exception is swallowed and the socket is used
            // unchanged.
            try {
                Class<?> inetAddressClass = InetAddress.class;
                Field hostField = inetAddressClass.getDeclaredField("hostName");
                hostField.setAccessible(true);
                InetAddress address = socket.getInetAddress();
                hostField.set(address, hostname);
            } catch (Exception e) {

            }
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return sslContext.getSocketFactory().getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return sslContext.getSocketFactory().getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket(String s, int i) throws IOException, UnknownHostException {
            return sslContext.getSocketFactory().createSocket(s, i);
        }

        @Override
        public Socket createSocket(InetAddress inetaddress, int i) throws IOException {
            return sslContext.getSocketFactory().createSocket(inetaddress, i);
        }

        @Override
        public Socket createSocket(String s, int i, InetAddress inetaddress, int j) throws IOException,
                UnknownHostException {
            return sslContext.getSocketFactory().createSocket(s, i, inetaddress, j);
        }

        @Override
        public Socket createSocket(InetAddress inetaddress, int i, InetAddress inetaddress1, int j) throws IOException {
            return sslContext.getSocketFactory().createSocket(inetaddress, i, inetaddress1, j);
        }

    }

	@Override
	public int setup(Map<String, Object> config) {
		// A null map leaves the current config as it is; the result is 0 either way.
		if (null != config) {
			this.config.putAll(config);
		}

		return 0;
	}

	@Override
	public int cancel() {
        // Clearing the field makes a second cancel a no-op.
        if (null != downloader) {
            downloader.stop();
            downloader = null;
        }
        return 0;
	}

    @Override
    public int doDownload(String url, Map<String, String> header, String filePath, HttpCallback cb) {
        // The header map is not passed to the downloader.
        downloader = new HttpDownloader(url, filePath, -1L);
        // Without a callback the download still runs, just with no listener attached.
        if (null != cb) {
            DownloadCallbackAdapter adapter = new DownloadCallbackAdapter(this, cb, filePath);
            downloader.setDownloadListener(adapter);
        }
        // Returns 0 as soon as the download starts; completion and errors arrive only through the
        // adapter.
        downloader.start();
        return 0;
    }

	@Override
	public int doPost(String url, Map<String, String> header,
                      Map<String, String> param, HttpCallback cb) {
        // A missing value falls back to 15000 ms, for both the connect and the read timeout.
        Integer timeout = (Integer) config.get("connect_timeout");
        int connectTimeout = timeout == null ? 15000 : timeout;

        timeout = (Integer) config.get("response_timeout");
        int readTimeout = timeout == null ? 15000 : timeout;

        Map<String, Object> response = new HashMap<String, Object>();
        List<NameValuePair> params = HttpUtil.convertMap2Pair(param);
        // The null charset makes executeRequest fall back to UTF-8 when it encodes the form body.
        return startAsyncRequest(METHOD_POST, url, header, params, connectTimeout, readTimeout, response, null, cb);
	}

	@Override
	public int doGet(String url, Map<String, String> header,
                     Map<String, String> param, HttpCallback cb) {
        Integer timeout = (Integer) config.get("connect_timeout");
        int connectTimeout = timeout == null ? 15000 : timeout;

        timeout = (Integer) config.get("response_timeout");
        int readTimeout = timeout == null ? 15000 : timeout;

        Map<String, Object> response = new HashMap<String, Object>();
        List<NameValuePair> params = HttpUtil.convertMap2Pair(param);
        // For GET the parameters end up in the query string rather than in a body.
        return startAsyncRequest(METHOD_GET, url, header, params, connectTimeout, readTimeout, response, null, cb);
	}

    private static int startAsyncRequest(final int requestMethod, final String url, final Map<String, String> headers,
            final List<NameValuePair> params, final int connectTimeout, final int readTimeout,
            final Map<String, Object> response, final String encodingCharset, final HttpCallback cb) {
        // Each request gets its own thread; 0 is returned at once, before any connection, so
        // results reach cb only later, on that worker thread.
        new Thread(new RequestTask(requestMethod, url, headers, params, connectTimeout, readTimeout, encodingCharset, cb)).start();
        return 0;
    }

    /**
     * Runs the request synchronously on the calling thread and returns the HTTP status, putting
     * the body into response; network or read errors propagate after the finally block has closed
     * the streams and disconnected.
     */
    static int executeRequest(int requestMethod, String url, Map<String, String> headers,
            List<NameValuePair> params, final int connectTimeout, final int readTimeout,
            Map<String, Object> response, String encodingCharset) throws Throwable {
        HttpURLConnection httpCon = null;
        DataOutputStream out = null;
        InputStream inputStream = null;
        int responseCode = 0;
        long startTime = 0;


        try {
            // A null or empty charset becomes UTF-8; it only matters for POST form encoding.
            if (TextUtils.isEmpty(encodingCharset)) {
                encodingCharset = "UTF-8";
            }
            // POST keeps the URL as given, while GET asks RequestUtils to add params to it.
            String realURL = requestMethod == METHOD_POST ? url : HttpRequest.RequestUtils
                    .getUrlWithQueryString(false, url, params);

            URL urlConnection = new URL(realURL);
            // The connection is passed through NBSInstrumentation before use; the cast assumes an
            // HTTP or HTTPS URL.
            httpCon = (HttpURLConnection) NBSInstrumentation.openConnection(urlConnection.openConnection());
            // Only HTTPS connections get the custom socket factory.
            if (httpCon instanceof HttpsURLConnection) {
                ((HttpsURLConnection) httpCon).setSSLSocketFactory(new TrustAllSocketFactory());
            }
            httpCon.setConnectTimeout(connectTimeout);
            httpCon.setReadTimeout(readTimeout);
            httpCon.setDoInput(true);
            // Output is enabled only for POST, which is the only method that writes a body below.
            httpCon.setDoOutput(requestMethod == METHOD_POST);
            httpCon.setRequestMethod(requestMethod == METHOD_POST ? "POST" : "GET");
            httpCon.setUseCaches(false);
            // Headers must be set before connect(); setRequestProperty replaces any earlier value
            // for the same key.
            if (null != headers && !headers.isEmpty()) {
                Set<Map.Entry<String, String>> headrEntry = headers.entrySet();
                for (Map.Entry<String, String> item : headrEntry) {
                    httpCon.setRequestProperty(item.getKey(), item.getValue());
                }
            }

            ConfigureUtils.Log("SampleApp", "[SA-SDK]Before call connect()");
            startTime = System.currentTimeMillis();
            httpCon.connect();
            ConfigureUtils.Log("SampleApp",
                    "[SA-SDK]After call connect(), cost[" + (System.currentTimeMillis() - startTime) + "]");


            // A POST with no params sends no body. Params are form-encoded with the charset, so
            // for example "name" = "a b" becomes name=a+b, which is ASCII and so survives
            // writeBytes keeping only the low byte of each char.
            if (requestMethod == METHOD_POST && params != null && params.size() > 0) {
                ConfigureUtils.Log("SampleApp", "[SA-SDK]Before write request");
                startTime = System.currentTimeMillis();
                out = new DataOutputStream(httpCon.getOutputStream());
                String paramStr = URLEncodedUtils.format(params, encodingCharset);
                out.writeBytes(paramStr.trim());
                out.flush();
                // Closing here ends the body before the status is read; the second flush and close
                // in finally hit the same stream, and any exception they throw is caught and
                // ignored.
                out.close();
                ConfigureUtils.Log("SampleApp",
                        "[SA-SDK]After write request, cost[" + (System.currentTimeMillis() - startTime) + "]");
            }

            ConfigureUtils.Log("SampleApp", "[SA-SDK]Before read response code");
            startTime = System.currentTimeMillis();
            // Sends the request if it has not been sent and blocks until the status line arrives,
            // limited by the read timeout.
            responseCode = httpCon.getResponseCode();
            ConfigureUtils.Log("SampleApp",
                    "[SA-SDK]After read response code, cost[" + (System.currentTimeMillis() - startTime) + "]");

            ConfigureUtils.Log("SampleApp", "[SA-SDK]Before read content");
            startTime = System.currentTimeMillis();
            String content;
            // Only exactly 200 reads the normal stream; any other code, such as 201 or 404, reads
            // the error stream, and if that is null the body becomes "".
            if (responseCode == 200) {
                LogUtils.e("Header", httpCon.getHeaderFields().toString());
                inputStream = httpCon.getInputStream();
                String zip = httpCon.getContentEncoding();
                // A Content-Encoding containing gzip, in any letter case, gets the stream wrapped
                // for unzipping.
                if (zip != null && zip.toLowerCase(Locale.US).contains("gzip")) {
                    inputStream = new java.util.zip.GZIPInputStream(inputStream);
                }
                content = readHttpResponseAndCloseStream(inputStream);
            } else {
                inputStream = httpCon.getErrorStream();
                content = readHttpResponseAndCloseStream(inputStream);
            }
            // The body is stored for non-200 codes too, so callers must check the returned status.
            response.put(KEY_RESPONSE_DATA, content);
            ConfigureUtils.Log("SampleApp",
                    "[SA-SDK]After read content, cost[" + (System.currentTimeMillis() - startTime) + "]");
        } finally {
            // Each cleanup step has its own catch, so one failing close does not skip the
            // disconnect.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Throwable e) {
            }
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (Throwable e) {
            }

			try {
				if (httpCon != null) {
					httpCon.disconnect();
				}
			} catch (Throwable e) {
			}
		}
        // Reached only when no exception escaped, so this is the status read above.
        return responseCode;
	}

    /**
     * Reads the whole stream into a String and always closes it. A null stream gives "". Any read
     * error is rethrown as an unchecked exception, discarding bytes already read.
     */
    public static String readHttpResponseAndCloseStream(final InputStream inputStream) {
        if (null == inputStream)
            return "";

        String result = "";
        try {
            int len;
            int all;
            // available() is only an estimate and is used just to size the buffer: 10000 available
            // gives capacity 10000, while 100 gives 4096.
            int availLength = inputStream.available();
            ByteArrayBuffer arrayBuffer = new ByteArrayBuffer(availLength > BUFFER_SIZE ? availLength : BUFFER_SIZE);
            byte[] buffer = new byte[BUFFER_SIZE];

            all = 0;
            // Reads until end of stream, appending chunks of up to 4096 bytes.
            while ((len = inputStream.read(buffer)) != -1) {
                arrayBuffer.append(buffer, 0, len);
                all += len;
            }

            // Bytes are decoded with the platform default charset, not any charset the response
            // declares.
            result = new String(arrayBuffer.toByteArray());
            LogUtils.e("http read", "count = " + all);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * Reads an Apache HttpClient response entity into a String, unzipping when Content-Encoding
     * contains gzip; on IllegalStateException or IOException it returns "", because result is
     * assigned only after the whole body has been read.
     */
    public static String readHttpResponse(HttpResponse httpResponse) {
        String result = "";
        HttpEntity entity = httpResponse.getEntity();
        InputStream inputStream;
        try {
            inputStream = entity.getContent();
            ByteArrayOutputStream content = new ByteArrayOutputStream();

            Header header = httpResponse.getFirstHeader("Content-Encoding");
            if (header != null && header.getValue().toLowerCase().indexOf("gzip") > -1) {
                inputStream = new GZIPInputStream(inputStream);
            }

            // Read response into a buffered stream
            int readBytes = 0;
            byte[] sBuffer = new byte[512];
            while ((readBytes = inputStream.read(sBuffer)) != -1) {
                content.write(sBuffer, 0, readBytes);
            }
            // Return result from buffered stream
            result = new String(content.toByteArray());
        } catch (IllegalStateException | IOException e) {

        }
        return result;

    }

}
