/*
 * Reads the active network from ConnectivityManager to answer whether the device is connected,
 * what the network type is called, and whether it is Wi-Fi. getActiveNetworkName builds on
 * isNetworkAvaliable by passing a StringBuilder that gets the type name. isWifiNetwork returns one
 * of the int codes below.
 */
package com.dordeno.camdy.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

public class NetworkCommonUtils {
    /**
     * The code values are not ordered by quality, so compare them by name, not with < or >.
     */
    public static final int CONNECTIVITY_NOT_AVALIABLE = 1;
    public static final int CONNECTIVITY_AVALIABLE_NOT_WIFI = 0;
    public static final int CONNECTIVITY_AVALIABLE_WIFI = 2;
    public static final String CONNECTIVITY_NAME_WIFI = "WIFI";
    public static final String CONNECTIVITY_NAME_MOBILE = "MOBILE";

    public static boolean isNetworkAvaliable(Context context) {
        return isNetworkAvaliable(context, null);
    }

    /**
     * True only when an active network exists and is connected; if networkTypeName is non-null,
     * the upper-cased type name, such as WIFI, is appended to it. Any exception yields false.
     */
    public static boolean isNetworkAvaliable(Context context, StringBuilder networkTypeName) {
        boolean networkAvaliable = false;
        try {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (networkInfo == null) {
                return false;
            }

            networkAvaliable = networkInfo.isConnected();
            if (networkAvaliable) {
                if (networkTypeName != null) {
                    // A failure while reading the type name keeps the connected state
                    try {
                        String typeName = networkInfo.getTypeName();
                        if (typeName != null) {
                            // Locale.ENGLISH keeps the case mapping independent of the device
                            // locale, so the result can be compared with the name constants above.
                            networkTypeName.append(typeName.toUpperCase(Locale.ENGLISH));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            networkAvaliable = false;
            e.printStackTrace();
        }

        return networkAvaliable;
    }

    public static String getActiveNetworkName(Context context) {
        StringBuilder typeName = new StringBuilder();
        String result = null;
        // Gives null, not an empty string, when disconnected or when no type name was appended.
        if (isNetworkAvaliable(context, typeName) && typeName.length() != 0) {
            result = typeName.toString();
        }

        return result;
    }

    /**
     * Any connected network that is not Wi-Fi, such as mobile, gives 0. Nothing is caught here, so
     * an exception from the service reaches the caller.
     */
    public static int isWifiNetwork(Context context) {
        int result = CONNECTIVITY_NOT_AVALIABLE;
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo == null) {
            result = CONNECTIVITY_NOT_AVALIABLE;
        } else if (networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                result = CONNECTIVITY_AVALIABLE_WIFI;
            } else {
                result = CONNECTIVITY_AVALIABLE_NOT_WIFI;
            }
        } else {
            result = CONNECTIVITY_NOT_AVALIABLE;
        }

        return result;
    }
}
