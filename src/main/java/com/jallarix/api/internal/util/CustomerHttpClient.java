/*
 * Builds Apache DefaultHttpClient instances that share one thread-safe connection manager, with
 * http on port 80, https on port 443, timeouts from ConfigureUtils, HTTP/1.1, UTF-8 content and
 * redirects off. createClient creates the shared manager lazily and keeps it in a static field.
 * releaseInstance shuts a client's manager down and clears that field when the manager is the
 * shared one, so the next createClient builds a new manager. Creation and release are synchronized
 * on the class, so they don't race on the field.
 */
package com.jallarix.api.internal.util;

import android.content.Context;

import com.jallarix.api.ConfigureUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.ConnectionReuseStrategy;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

/**
 * 定制的http client
 *
 */
public class CustomerHttpClient {
    public final static int HTTP_CLIENT_TYPE_POST = 0;
    public final static int HTTP_CLIENT_TYPE_UPLOAD = 1;

    private CustomerHttpClient() {
    }

    private static final String CHARSET = "UTF-8";

    /**
     * releaseInstance removes clients from this list, and shutdownAllClients drains it, shutting
     * each client down.
     */
    private static List<DefaultHttpClient> clientPool = Collections
            .synchronizedList(new ArrayList<DefaultHttpClient>());

    /**
     * Every client built while this is non-null shares it; null makes the next createClient
     * register schemes and build a new one.
     */
    private static ClientConnectionManager connectionManager = null;

    public synchronized static void releaseInstance(DefaultHttpClient httpClient) {
        if (httpClient == null) {
            return;
        }
        try {
            if (clientPool.contains(httpClient)) {
                clientPool.remove(httpClient);
            }
            // Shutting down a shared manager closes pooled connections for every client using it,
            // not just this one; exceptions here are swallowed.
            ClientConnectionManager manager = httpClient.getConnectionManager();
            manager.shutdown();
            if (manager == connectionManager) {
                connectionManager = null;
            }
        } catch (Exception e) {
        }
    }


    private static synchronized void shutdownAllClients() {
        while (!clientPool.isEmpty()) {
            // Removing index 0 until the list is empty drains it, skipping any null entries.
            DefaultHttpClient client = clientPool.remove(0);
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
    }


    /**
     * return DefaultHttpClient instance
     */
    public synchronized static DefaultHttpClient newInstance(Context context,
                                                             int httpType) {
        return createClient(context);
    }

    /**
     * return DefaultHttpClient instance
     */
    private synchronized static DefaultHttpClient createClient(
            Context context) {
        DefaultHttpClient client;
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params,
                    ConfigureUtils.getConnectionTimeout());
            HttpConnectionParams.setSoTimeout(params,
                    ConfigureUtils.getSocketTimeout());
            // Linger 1000 is passed as SO_LINGER, TCP_NODELAY false leaves Nagle on, and with
            // redirects off a 3xx goes back to the caller unchanged.
            HttpConnectionParams.setLinger(params, 1000);
            HttpConnectionParams.setTcpNoDelay(params, false);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, CHARSET);
            HttpClientParams.setRedirecting(params, false);

            final String newCCMStr = ConfigureUtils
                    .getParameter("NewCCM");
            // Boolean.valueOf is true only for "true" in any case, so NewCCM="TRUE" discards the
            // shared manager, while "yes" or a missing value reuses it.
            if (newCCMStr != null && Boolean.valueOf(newCCMStr)) {
                if (connectionManager != null) {
                    connectionManager.shutdown();
                    connectionManager = null;
                }
            }

            if (connectionManager == null) {
                SchemeRegistry schreg = new SchemeRegistry();
                schreg.register(new Scheme("http", PlainSocketFactory
                        .getSocketFactory(), 80));
                schreg.register(new Scheme("https", sf, 443));
                connectionManager = new ThreadSafeClientConnManager(params,
                        schreg);
            }
            client = new DefaultHttpClient(connectionManager, params);
        } catch (Exception e) {
            // Any exception above falls back to a client with library defaults and its own
            // manager, leaving the shared field untouched.
            client = new DefaultHttpClient();
        }
        // Reapplying the socket timeout here also covers the fallback client, which never saw the
        // configured params.
        HttpParams param = client.getParams();
        param.setIntParameter("http.socket.timeout",
                ConfigureUtils.getSocketTimeout());
        client.setParams(param);
        return client;
    }

    public static class CustomerConnectionReuseStrategy implements
            ConnectionReuseStrategy {
        @Override
        public boolean keepAlive(HttpResponse response, HttpContext context) {
            // Returning false makes the client close each connection after its response instead of
            // keeping it for reuse.
            return false;
        }
    }

    /**
     * TLS socket factory whose SSLContext is initialised with a CustomTrustManager built from this
     * factory.
     */
    static class TrustingSocketFactory extends SSLSocketFactory {

        SSLContext sslContext = SSLContext.getInstance("TLS");

        public TrustingSocketFactory(KeyStore truststore)
                throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            TrustManager tm = new CustomTrustManager(this);
            sslContext.init(null, new TrustManager[]{tm}, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port,
                                   boolean autoClose) throws IOException, UnknownHostException {
            // The host is written into the plain socket's address before TLS is layered over it.
            overrideHostName(socket, host);
            return sslContext.getSocketFactory().createSocket(socket, host,
                    port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            // Unconnected sockets come straight from the context, without the host override.
            return sslContext.getSocketFactory().createSocket();
        }

        // 使用反射方法将inetaddress的hostname指定为域名host
        private void overrideHostName(Socket socket, String host) {
            try {
                // Any failure, such as the field being absent or inaccessible, is swallowed and
                // the socket is used unchanged.
                Field field = InetAddress.class.getDeclaredField("hostName");
                field.setAccessible(true);
                field.set(socket.getInetAddress(), host);
            } catch (Exception e) {
            }
        }
    }

}
