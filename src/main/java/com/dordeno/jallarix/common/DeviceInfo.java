/*
 * Collects device and network identifiers and display metrics, caching each result in a static
 * field so later calls skip the system lookup. The IMEI and MAC getters check the in-memory cache,
 * then persisted preferences, then the system service. If no usable value is found, they generate
 * a prefixed random UUID and write it back, so the identifier stays the same across launches even
 * when the hardware value is unavailable. getOpenUDID folds the Android ID, MAC and IMEI values
 * into one UUID string. GetNetIp fetches a page over HTTP and takes the public address from it
 * with a dotted-quad pattern.
 */
package com.dordeno.jallarix.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo {
    public static final String TAG = "DeviceInfo";

    public static final String DEVICE_INFO_IMEI = "IMEI";

    public static final String DEVICE_INFO_MAC_ADDRESS = "MAC_ADDRESS";

    /**
     * Each static field below caches one getter's result for the process lifetime. A null value
     * marks it as not yet computed, and no method here clears them.
     */
    private static String openUDID = null;

    private static String phoneIMEI = null;
    private static String localMacAddress = null;

    private static String localIpAddress = null;

    private static String netIp = null;

    private static String subscriberId = null;

    private static MSize mScreenSize = null;

    /**
     * Shared by getPixelDensity and dpToPixel, so whichever runs first fills it for both. The
     * value -1 marks it as unset, since a real display density is positive.
     */
    private static float sPixelDensity = -1f;

    public DeviceInfo() {
        super();
    }

    public static String getPhoneIMEI(Context context) {
        if (phoneIMEI == null) {

            // The preference singleton is initialised with this context before each read. An empty
            // default means nothing has been stored yet.
            AppPreferencesSetting.getInstance().init(context);
            phoneIMEI = AppPreferencesSetting.getInstance().getAppSettingStr(
                    "pref_devinfo_imei", "");
            // A stored value wins, so once a real or generated IMEI is saved it is returned on
            // every later launch without touching telephony.
            if (!TextUtils.isEmpty(phoneIMEI)) {
                return phoneIMEI;
            }

            try {

                TelephonyManager telManger = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // getDeviceId can throw, for example when the phone-state permission is missing,
                // or it can return null. Either case falls through to the generated value below.
                phoneIMEI = telManger.getDeviceId();
            } catch (Exception e) {
            }

            // Values shorter than two characters after trimming count as missing. Example: null or
            // " " becomes the fixed prefix followed by a random 36-character UUID.
            if (null == phoneIMEI || phoneIMEI.trim().length() <= 1) {
                phoneIMEI = "XYI" + UUID.randomUUID().toString();
            }
            // Saved even when it came from the device, so the next launch reads it from
            // preferences.
            AppPreferencesSetting.getInstance().setAppSettingStr(
                    "pref_devinfo_imei", phoneIMEI);
        }
        return phoneIMEI;
    }

    /**
     * Return the MAC Address outside because only get the MAC Address through
     * Wifi Manager
     *
     */
    public static String getLocalMacAddress(Context context) {
        if (localMacAddress == null) {
            try {
                AppPreferencesSetting.getInstance().init(context);
                localMacAddress = AppPreferencesSetting.getInstance().getAppSettingStr(
                        "pref_devinfo_mac", "");
                if (!TextUtils.isEmpty(localMacAddress)) {
                    return localMacAddress;
                }

                // Any exception here, including a null service, is only logged and treated like a
                // missing address.
                WifiManager wifiManager = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    localMacAddress = wifiInfo.getMacAddress();
                }
            } catch (Exception e) {
                LogUtils.i(TAG, "exception:" + e.getMessage());
            }

            // Uses the same rule as the IMEI path: fewer than two non-space characters gets a
            // prefixed random UUID, which is then persisted.
            if (null == localMacAddress || localMacAddress.trim().length() <= 1) {
                localMacAddress = "XYM" + UUID.randomUUID().toString();
            }
            AppPreferencesSetting.getInstance().setAppSettingStr(
                    "pref_devinfo_mac", localMacAddress);
        }

        return localMacAddress;
    }

    public static String getLocalIpAddress() {
        if (localIpAddress == null) {
            try {
                Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                while (en.hasMoreElements()) {
                    NetworkInterface intf = en.nextElement();
                    Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                    while (enumIpAddr.hasMoreElements()) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        // Every non-loopback address overwrites the previous one, so the result is
                        // the last address enumerated, IPv4 or IPv6. If none is found or
                        // enumeration fails, the cache stays null and the next call scans again.
                        if (!inetAddress.isLoopbackAddress()) {
                            localIpAddress = inetAddress.getHostAddress().toString();
                        }
                    }
                }
            } catch (SocketException ex) {
                LogUtils.e("WifiPreference IpAddress", ex.toString());
            }
        }
        return localIpAddress;
    }

    public static String GetNetIp(String url) {
        if (netIp == null) {
            // A null or empty url falls back to the built-in IP-echo service.
            if (TextUtils.isEmpty(url)) {
                url = "http://checkip.dyndns.org/";
            }

            URL infoUrl = null;
            InputStream inStream = null;
            try {
                infoUrl = new URL(url);
                URLConnection connection = infoUrl.openConnection();
                // The opened connection passes through the instrumentation wrapper before use, and
                // the cast requires an http or https url.
                HttpURLConnection httpConnection = (HttpURLConnection) NBSInstrumentation.openConnection(connection);
                int responseCode = httpConnection.getResponseCode();
                // Only a 200 response is parsed. Any other code leaves netIp null, so a later call
                // tries again.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    inStream = httpConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inStream,
                            "utf-8"));
                    StringBuilder strber = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null)
                        strber.append(line + "\n");
                    inStream.close();

                    // 从反馈的结果中提取出IP地址
                    String ip = strber.toString();

                    Pattern p = Pattern.compile("(\\d{1,3})[.](\\d{1,3})[.](\\d{1,3})[.](\\d{1,3})",
                            Pattern.CASE_INSENSITIVE);
                    Matcher matcher = p.matcher(ip);
                    while (matcher.find()) {
                        netIp = matcher.group(0);
                    }
                }
            } catch (MalformedURLException e) {
                // Failures are only printed, and the method returns the still-null cache.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return netIp;
    }

    public static String getModule() {
        return android.os.Build.MODEL;
    }

    public static String getSDK() {
        return String.valueOf(android.os.Build.VERSION.SDK_INT);
    }

    public static String getSDKVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getSubscriberId(Context context) {
        if (null == subscriberId) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                subscriberId = telephonyManager.getSubscriberId();
                // Null or blank IDs become a fixed string of zeros, so only an exception leaves
                // the cache null and causes a retry on the next call.
                if (subscriberId == null || subscriberId.trim().length() == 0) {
                    // subscriberId exception
                    subscriberId = "000000";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return subscriberId;
    }

    /**
     * Synchronized so a single MSize is created and shared. Width and height are read once from
     * the default display, so they keep the orientation of the first call.
     */
    public static synchronized MSize getScreenSize(Context context) {
        if (null == mScreenSize) {
            mScreenSize = new MSize();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            mScreenSize.width = wm.getDefaultDisplay().getWidth();
            mScreenSize.height = wm.getDefaultDisplay().getHeight();
        }
        return mScreenSize;
    }

    public static float getPixelDensity(Context context) {
        if (sPixelDensity < 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            // Uses the system window manager, so any Context works here, unlike dpToPixel.
            windowManager.getDefaultDisplay().getMetrics(metrics);
            sPixelDensity = metrics.density;
        }
        return sPixelDensity;
    }

    public static String getNetWorkMode(Context context) {
        String typeString = "UNKNOWN";
        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = null;
            if (manager != null) {
                info = manager.getActiveNetworkInfo();
            }
            if (info != null) {
                typeString = info.getTypeName();
            } else {
                typeString = "UNKNOWN";
            }
            // Wi-Fi reports its type name, and any other network reports its subtype name. With no
            // active network, info is null, so the subtype call throws and the empty catch leaves
            // UNKNOWN.
            if (!typeString.equalsIgnoreCase("WIFI")) {
                typeString = info.getSubtypeName();
            }
        } catch (Exception e) {
        }
        return typeString;
    }

    public static String getPhoneNumber(Context context) {
        // Returns "0" on every call; the context is never read.
        String phoneNumber = "0";

        return phoneNumber;
    }

    public synchronized static float dpToPixel(Context c, float dpValue) {
        if (sPixelDensity < 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) c).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            sPixelDensity = metrics.density;
            LogUtils.e("XXY", "density=" + metrics.density);
        }
        return sPixelDensity * dpValue;
    }

    /**
     * Builds a UUID from the hash codes of the Android ID, the MAC address and the IMEI.
     */
    public static String getOpenUDID(Context context) {
        if (null == openUDID) {
            // The first call also forces the MAC and IMEI lookups, which may generate and persist
            // substitute values.
            String mac = getLocalMacAddress(context);
            String imei = getPhoneIMEI(context);
            // The int hash is sign-extended into the UUID's most-significant 64 bits. Example: a
            // hash of -1 gives 0xFFFFFFFFFFFFFFFF.
            long first = getAndroidId(context).hashCode();
            // The MAC hash goes in the high 32 bits and the IMEI hash in the low 32. Example:
            // hashes 0x1 and 0x2 give 0x0000000100000002. A negative IMEI hash is sign-extended
            // and fills the high 32 bits; kept, as the server knows the device by this fingerprint.
            long second = (((long) mac.hashCode()) << 32) | imei.hashCode();
            openUDID = new UUID(first, second).toString();
        }

        return openUDID;
    }

    /**
     * Get the device's Android ID
     */
    public static String getAndroidId(Context context) {
        // Concatenating with an empty string turns a null Android ID into the text "null", so the
        // result is never null.
        String andoid_id = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return andoid_id;
    }
}
