package com.jallarix.api.internal.util;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trust manager of CustomerHttpClient.TrustingSocketFactory: it checks every certificate chain with
 * the platform default X509TrustManager, like the one HttpUtil builds for its own trusting factory.
 */
class CustomTrustManager implements X509TrustManager {

    final CustomerHttpClient.TrustingSocketFactory factory;

    CustomTrustManager(CustomerHttpClient.TrustingSocketFactory factory) {
        this.factory = factory;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        HttpUtil.TrustAllSocketFactory.defaultTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        HttpUtil.TrustAllSocketFactory.defaultTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
