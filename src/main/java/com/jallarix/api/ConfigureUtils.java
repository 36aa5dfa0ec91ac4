/*
 * Holds process-wide SDK settings in static fields: retry count, log switch, connection, socket
 * and upload timeouts, a free-form parameter map and per-method error-testing values. Callers set
 * values through the setters and read them anywhere through the getters, so every caller shares
 * the same state. The two maps are synchronized wrappers over insertion-ordered maps, while the
 * scalar fields are plain statics.
 */
package com.jallarix.api;

import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigureUtils {
    public static final String JALLARIX_KEY_URL_METHOD_NAME_ENABLE = "SetMethodName";
    public static final String JALLARIX_KEY_APPLICATION_CONTEXT = "AppContext";
    public static final String JALLARIX_KEY_SSL_ENABLE = "SetSSL";
    public static final String JALLARIX_KEY_NEW_CCM = "NewCCM";
    public static final String JALLARIX_KEY_GZIP_HEADER = "GZipHeader";
    public static final String JALLARIX_KEY_SOCIAL_URLMAP = "SocialURLMap";
    public static final String JALLARIX_KEY_ACCESS_AVAILABLE_FROM = "AvailableFrom";
    public static final String JALLARIX_KEY_HTTP_HEADER_REFERER = "Referer";
    public static final String JALLARIX_KEY_NETWORK_TESTING_ENABLE = "NetworkTestingEnable";
    public static final String JALLARIX_KEY_ALL_METHOD = "AllApiMethod";


    public static final String JALLARIX_KEY_APP_KEY = "AppKey";
    public static final String JALLARIX_KEY_APP_SECRET = "AppSecret";
    public static final String JALLARIX_KEY_DEVINFO_XIAOYINGID = "JallaRixID";
    public static final String JALLARIX_KEY_FAILEDCOUNT = "FailedCount";


    /**
     * Delay values in milliseconds: 4*60*60*1000 = 14,400,000, 5*60*1000 = 300,000 and 15*60*1000
     * = 900,000; all fit in int arithmetic before widening to long.
     */
    public static final long TIME_DELAY_MS_DU_LOCKED = 4 * 60 * 60 * 1000;// 4 HOURS
    public static final long TIME_DELAY_MS_OTHERS = 5 * 60 * 1000;// 5 MINUTES
    public static final long TIME_DELAY_MS_SERVER_ERR = 15 * 60 * 1000;// 15 MINUTES
    public static final String JALLARIX_KEY_DELAY_DU_LOCKED = "DelayDULocked";
    public static final String JALLARIX_KEY_DELAY_OTHERS = "DelayOther";
    public static final String JALLARIX_KEY_DELAY_SERVER_ERR = "DelayServerErr";


    /**
     * Defaults used until a setter runs: one retry, logging off, 20,000 for both connection and
     * socket timeouts and 60,000 for upload.
     */
    private static int retryCount = 1;
    private static boolean logFlag = false;
    private static int connectionTimeout = 20 * 1000;
    private static int socketTimeout = 20 * 1000;
    private static long uploadTimeout = 60 * 1000;
    /**
     * A later put with the same key replaces the value but keeps that key's original position in
     * iteration order.
     */
    private static Map<String, Object> parameterMap = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
    /**
     * Per-method error values; the key JALLARIX_KEY_ALL_METHOD holds a fallback that applies to
     * every method without its own entry.
     */
    private static Map<String, Integer> errorTestingValues = Collections
            .synchronizedMap(new LinkedHashMap<String, Integer>());
    private static JallaRixLogTraceListener logTraceListener = null;
    
    public static void setLogTrackListener(JallaRixLogTraceListener listener){
    	logTraceListener = listener;
    }

    public static void setRetryCount(int retry) {
        retryCount = retry;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static void setLogFlag(boolean flag) {
        logFlag = flag;
    }

    public static boolean getLogFlag() {
        return logFlag;
    }

    /**
     * A registered listener takes precedence and receives every message even when logFlag is
     * false; without one, messages go to Log.e only if logFlag is true.
     */
    public static void Log(String tag, String message) {
    	if (logTraceListener != null) {
    		logTraceListener.logTrace(tag, message);
    	}else if (logFlag) {
            Log.e(tag, message);
        }
    }

    public static void setConnectionTimeout(int timeout) {
        connectionTimeout = timeout;
    }

    public static int getConnectionTimeout() {
        return connectionTimeout;
    }

    public static void setSocketTimeout(int timeout) {
        socketTimeout = timeout;
    }

    public static int getSocketTimeout() {
        return socketTimeout;
    }

    public static long getUploadTimeout() {
        return uploadTimeout;
    }

    public static void setUploadTimeout(long uploadTimeout) {
        ConfigureUtils.uploadTimeout = uploadTimeout;
    }

    public static void setParameter(String key, Object object) {
        parameterMap.put(key, object);
    }

    /**
     * Returns the stored object's toString, so a stored Integer 5 reads back as "5"; a missing key
     * or a stored null gives null.
     */
    public static String getParameter(String key) {
        Object obj = getParameterObject(key);
        return obj == null ? null : obj.toString();
    }

    public static Object getParameterObject(String key) {
        return parameterMap.get(key);
    }

    /**
     * Accepts Long, Integer or numeric String values; any other type, a missing key, or an
     * unparseable string such as "4.5" yields 0, so a stored 0 cannot be told apart from a
     * failure.
     */
    public static long getParameterLong(String key) {
        long result = 0;
        Object obj = parameterMap.get(key);
        if (obj instanceof Long) {
            result = (Long) obj;
        } else if (obj instanceof Integer) {
            result = ((Integer) obj).longValue();
        } else if (obj instanceof String) {
            String tmp = (String) obj;
            try {
                result = Long.parseLong(tmp);
            } catch (Throwable ex) {

            }
        }
        return result;
    }

    /**
     * Null or empty names are ignored; passing JALLARIX_KEY_ALL_METHOD sets the fallback, e.g.
     * setting it to 5 makes getErrorTestingValue("x") return 5 until "x" gets its own value.
     */
    public static void setErrorTestingValue(String methodName, int errorValue) {
        if (TextUtils.isEmpty(methodName)) {
            return;
        }
        errorTestingValues.put(methodName, errorValue);
    }

    /**
     * A per-method value wins, then the value stored under JALLARIX_KEY_ALL_METHOD, then 0. A null
     * or empty name returns 0 without checking the fallback.
     */
    public static int getErrorTestingValue(String methodName) {
        if (TextUtils.isEmpty(methodName)) {
            return 0;
        }
        Integer errorValue = errorTestingValues.get(methodName);
        if (errorValue == null) {
            errorValue = errorTestingValues.get(JALLARIX_KEY_ALL_METHOD);
        }

        return errorValue == null ? 0 : errorValue;
    }

    /**
     * After removal, lookups for that method fall back to the all-method value again, if one is
     * set.
     */
    public static void removeErrorTestingValue(String methodName) {
        if (TextUtils.isEmpty(methodName)) {
            return;
        }
        errorTestingValues.remove(methodName);
    }
    
    /**
     * Implemented by callers that want SDK log lines routed elsewhere; register it with
     * setLogTrackListener.
     */
    public interface JallaRixLogTraceListener{
    	public void logTrace(String tag,String log);
    }
}
