/*
 * Static logging front end that forwards to android.util.Log only when PushService.logEnabled is
 * true and the call's priority reaches PushService.logLevel. Each level method checks the same two
 * gates in the same order and then writes under one fixed Android tag, strings[1]. The caller's
 * tag goes at the front of the message text, joined to it by strings[0]. The static initializer
 * fills the strings table before any of these methods can run, then builds the date format and an
 * empty buffer. isEnabled and the noOp methods do not depend on any of this state.
 */
package cn.jpush.android.util;

import android.util.Log;

import cn.jpush.android.service.PushService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class JLog {

    private static final String[] strings;

    private static final SimpleDateFormat dateFormat;
    private static ArrayList<String> buffer;
    private static boolean debugEnabled;
    private static boolean verboseEnabled;

    /**
     * Both gates must pass: the global switch first, then the priority threshold.
     */
    public static void logDebug(String tag, String message) {
        if (PushService.logEnabled) {
            if (isLevelEnabled(Log.DEBUG)) {

                // The caller's tag is folded into the message text, so every line shares the
                // Android tag strings[1]; a null tag or message is printed as "null" by the
                // concatenation.
                Log.d(strings[1], "" + tag + strings[0] + message);

            }
        }
    }

    public static void logVerbose(String tag, String message) {
        if (PushService.logEnabled) {
            if (isLevelEnabled(Log.VERBOSE)) {

                Log.v(strings[1], "" + tag + strings[0] + message);

            }
        }
    }

    public static void logInfo(String tag, String message) {
        if (PushService.logEnabled) {
            if (isLevelEnabled(Log.INFO)) {

                Log.i(strings[1], "" + tag + strings[0] + message);

            }
        }
    }

    public static void logWarning(String tag, String message) {
        if (PushService.logEnabled) {
            if (isLevelEnabled(Log.WARN)) {

                Log.w(strings[1], "" + tag + strings[0] + message);

            }
        }
    }

    /**
     * Passing the throwable lets Log append its stack trace after the message.
     */
    public static void logWarningWithCause(String tag, String message, Throwable tr) {
        if (PushService.logEnabled) {
            if (isLevelEnabled(Log.WARN)) {

                Log.w(strings[1], "" + tag + strings[0] + message, tr);

            }
        }
    }

    public static void logError(String tag, String message) {
        if (PushService.logEnabled) {
            if (isLevelEnabled(Log.ERROR)) {

                Log.e(strings[1], "" + tag + strings[0] + message);

            }
        }
    }

    public static void logErrorWithCause(String tag, String message, Throwable tr) {
        if (PushService.logEnabled) {
            if (isLevelEnabled(Log.ERROR)) {

                Log.e(strings[1], "" + tag + strings[0] + message, tr);

            }
        }
    }

    /**
     * Android priorities rise from VERBOSE (2) to ERROR (6), so this is a minimum-level filter;
     * with logLevel set to Log.INFO (4), INFO, WARN and ERROR pass, while DEBUG (3) and VERBOSE
     * (2) are dropped.
     */
    private static boolean isLevelEnabled(int level) {
        return level >= PushService.logLevel;
    }

    /**
     * Returns a constant false, whatever PushService's logging settings are.
     */
    public static boolean isEnabled() {
        return false;
    }

    static {
        String[] encoded = new String[] {"", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            // XOR every char with a five-value rolling key
            do {
                int key;
                // The key is picked by position modulo 5, so positions 0, 5, 10 and so on share
                // one key.
                switch (pos % 5) {
                    case 0:
                        key = 93;
                        break;
                    case 1:
                        key = 126;
                        break;
                    case 2:
                        key = 10;
                        break;
                    case 3:
                        key = 72;
                        break;
                    default:
                        key = 60;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
                pos++;
            } while (pos < chars.length);
            // Each result is interned and stored at the same index as its source entry.
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
        // The third table entry is the date pattern, so the table needs at least three entries
        // before this line.
        dateFormat = new SimpleDateFormat(strings[2]);
        buffer = new ArrayList<>();
        debugEnabled = false;
        verboseEnabled = false;
    }

    /**
     * The noOp methods have empty bodies, so calls to them, such as FlushTask's call to noOpC,
     * have no effect.
     */
    public static void noOpB() {
    }

    public static void noOpC() {
    }

    public static void noOpD() {
    }

    public static void noOpE() {
    }

    public static void noOpF() {
    }

    public static void noOpG() {
    }

    public static void noOpH() {
    }

    public static void noOpI() {
    }

    public static void noOpJ() {
    }
}
