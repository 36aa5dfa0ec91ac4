/*
 * Adapts the shared Qiniu DnsManager to OkHttp's Dns interface. lookup resolves the host through
 * queryInetAdress and returns the addresses as a list, turning lookup errors and a null result
 * into UnknownHostException.
 */
package com.jallarix.api.internal.util;

import android.text.TextUtils;
import android.util.Log;

import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.Domain;
import com.squareup.okhttp.Dns;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Qiniu's Dns
 *
 */
class QiniuDns implements Dns {

    final DnsManager dnsManager;

    /**
     * Takes the manager from HttpUtil.createDNSManager, so every instance uses the same one.
     */
    QiniuDns() {
        dnsManager = HttpUtil.createDNSManager();
    }

    @Override
    public List<InetAddress> lookup(String ip) throws UnknownHostException {
        // A null or empty host returns null instead of throwing.
        if (TextUtils.isEmpty(ip)){
            return null;
        }


        Log.i("HttpUtil", "dns parsing start:" + ip);
        InetAddress[] addresses = null;
        try {
            addresses = dnsManager.queryInetAdress(new Domain(ip));
        } catch (IOException e) {
            Log.i("HttpUtil", "dns parsing with " + e.getClass().getSimpleName() + ":" + ip);
            e.printStackTrace();
            throw new UnknownHostException(e.getMessage());
        }

        // A null array counts as a failure reported as "<host> resolve failed"; an empty array
        // instead produces an empty list.
        if ( addresses == null ) {
            Log.i("HttpUtil", "dns parsing with empty ips:" + ip);
            throw new UnknownHostException(ip + " resolve failed");
        }

        List<InetAddress> inetAddressList = new ArrayList<>();

        Collections.addAll(inetAddressList, addresses);
        Log.i("HttpUtil", "dns parsing [" + ip + "] result:" + inetAddressList.toString());

        return inetAddressList;
    }
}
