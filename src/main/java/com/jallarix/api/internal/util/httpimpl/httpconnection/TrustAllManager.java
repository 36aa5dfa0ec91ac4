/*
 * Both checks are passed unchanged to HttpUtil.TrustAllSocketFactory.defaultTrustManager(), which
 * is fetched again on every call, and any CertificateException it throws reaches the caller. The
 * class keeps no state of its own.
 */
package com.jallarix.api.internal.util.httpimpl.httpconnection;

import com.jallarix.api.internal.util.HttpUtil;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that checks every certificate chain with the platform default X509TrustManager.
 */
class TrustAllManager implements X509TrustManager {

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
        // Names no accepted issuers: an empty array, not null.
        return new X509Certificate[0];
    }
}
