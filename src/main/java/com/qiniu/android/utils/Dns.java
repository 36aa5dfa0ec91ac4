/*
 * Resolves a host name to IP address strings through InetAddress.getAllByName.
 */
package com.qiniu.android.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class Dns {
    /**
     * On UnknownHostException it returns an empty array instead of null, with one string per
     * resolved address in the order the resolver gave them.
     */
    public static String[] getAddresses(String hostName) {
        InetAddress[] inetAddresses;
        try {
            inetAddresses = InetAddress.getAllByName(hostName);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            inetAddresses = null;
        }
        if (inetAddresses == null) {
            return new String[0];
        }
        String[] result = new String[inetAddresses.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = inetAddresses[i].getHostAddress();
        }
        return result;
    }

    /**
     * Returns the first resolved address, or null when none resolve.
     */
    public static String getAddress(String hostName) {
        String[] addresses = getAddresses(hostName);
        if (addresses == null || addresses.length == 0) {
            return null;
        }
        return addresses[0];
    }

    /**
     * Joins all addresses with ';', for example two addresses give "a;b" and none gives "".
     */
    public static String getAddressesString(String hostName) {
        return StringUtils.join(getAddresses(hostName), ";");
    }
}
