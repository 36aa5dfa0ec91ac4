/*
 * Runnable that writes one JSON object to the info log under tag strings[0], with strings[1]
 * placed before the JSON text. It first tries indented output with an indent of one space. If that
 * formatting throws JSONException, it logs the compact single-line form instead. For a non-null
 * object, both branches go through the NBSJSONObjectInstrumentation toString helpers.
 */
package cn.jpush.android.util;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

final class LogJsonTask implements Runnable {

    private static final String[] strings;

    /**
     * Set once in the constructor and read only when run executes.
     */
    final JSONObject json;

    LogJsonTask(JSONObject json) {
        this.json = json;
    }

    @Override
    public final void run() {
        try {
            // An indent of 1 puts each key on its own line, nested one space per level.
            JLog.logInfo(strings[0], strings[1] + (!(this.json instanceof JSONObject) ? this.json.toString(1) : NBSJSONObjectInstrumentation.toString(this.json, 1)));
        } catch (JSONException ex) {
            // Fallback when indented formatting fails: the compact form carries the same content
            // on one line.
            JLog.logInfo(strings[0], strings[1] + (!(this.json instanceof JSONObject) ? this.json.toString() : NBSJSONObjectInstrumentation.toString(this.json)));
        }

    }

    static {
        // Two-entry table: index 0 is the log tag and index 1 is the message prefix.
        String[] encoded = new String[] {"", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            // XOR every char with a five-value rolling key
            do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 67;
                        break;
                    case 1:
                        key = 101;
                        break;
                    case 2:
                        key = 54;
                        break;
                    case 3:
                        key = 3;
                        break;
                    default:
                        key = 41;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
                pos++;
            } while (pos < chars.length);
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
}
