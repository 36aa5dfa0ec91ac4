// Stand-in for the JPush SDK's PushService (not available): only the log switches and the server
// clock its internals read. No push server is reached; the server clock is the device clock.
package cn.jpush.android.service;

public class PushService {
    public static boolean logEnabled = false;
    public static int logLevel = android.util.Log.VERBOSE;
    /** Server time in seconds at serverTimeSyncedAt (device seconds); both 0: the device clock. */
    public static long serverTime = 0;
    public static long serverTimeSyncedAt = 0;
}
