/*
 * Collects DataRecords while enabled and uploads them together as one JSON payload through
 * ReportSender.send. start reads a JSON config that gives the batching mode, the level letters
 * (turned into flag bits) and a window length in seconds, plus a flush interval in mode 1. Mode 2
 * uploads when the buffered size reaches 10240, and mode 1 uploads when the flush interval has
 * passed. In both modes, once the window expires everything pending is uploaded and reset disables
 * the buffer until start is called again. addRecord holds the records list as its lock for its
 * whole body, and flushIfDue holds it only for interval uploads.
 */
package cn.jpush.android.util;

import android.content.Context;

import cn.jpush.android.data.DataRecord;
import cn.jpush.android.service.PushService;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UploadBuffer {

    private static final String[] strings;

    /**
     * Becomes true only at the end of a successful start; reset clears it.
     */
    protected boolean enabled;
    /**
     * Bitmask built from level letters: v=1, d=2, i=4, w=8, e=16.
     */
    protected int flags;
    private Context context;
    private ArrayList<DataRecord> records;
    /**
     * 2 selects size-based batching and is the default; 1 selects interval-based batching.
     */
    private int mode = 2;
    /**
     * Running total of record sizes in the current batch, counted before deciding whether to
     * upload.
     */
    private int bufferedSize = 0;
    private long flushIntervalMs = 0;
    private long lastFlushTime = 0;
    private long startTime = 0;
    /**
     * Total life of a started session, measured from startTime; when it expires, pending records
     * are uploaded and all state is reset.
     */
    private long windowMs = 0;

    protected UploadBuffer() {
        this.flags = 0;
        this.enabled = false;
        this.records = new ArrayList<>();
    }

    // Each level letter (v, d, i, w, e) turns on its bit in flags
    private void applyFlags(String flagChars) {
        // Letters are scanned from last to first, and order does not matter because the bits are
        // ORed: "dwe" gives 2|8|16 = 26, repeated letters change nothing, and unknown characters
        // add 0.
        int count = flagChars.length();
        while (count > 0) {
            --count;
            int flag;
            switch (flagChars.charAt(count)) {
                case 100:
                    flag = 2;
                    break;
                case 101:
                    flag = 16;
                    break;
                case 105:
                    flag = 4;
                    break;
                case 118:
                    flag = 1;
                    break;
                case 119:
                    flag = 8;
                    break;
                default:
                    flag = 0;
                    break;
            }

            this.flags |= flag;
        }

    }

    /**
     * Does nothing while disabled; the incoming size is added first, so the threshold checks below
     * include the new record.
     */
    protected final void addRecord(DataRecord record) {
        if (this.enabled) {
            synchronized (this.records) {
                this.bufferedSize += record.getSize();
                JLog.logDebug(strings[6], strings[19] + record.getSize());
                // This becomes negative once the window has passed; it is used only for the debug
                // log.
                long remaining = this.windowMs - (System.currentTimeMillis() - this.startTime);
                JLog.logDebug(strings[6], strings[18] + remaining / 1000L + "");

                switch (this.mode) {
                    case 1:
                        // When the window has expired, the earlier records are uploaded and reset
                        // clears everything, so the incoming record is not kept.
                        if (System.currentTimeMillis() - this.startTime >= this.windowMs) {
                            this.uploadBatch();
                            this.reset();
                        } else {
                            // With a 60000 ms interval, a record arriving 61 s after the last
                            // flush causes the earlier records to be uploaded, and the new record
                            // starts the next batch with bufferedSize 0.
                            if (System.currentTimeMillis() - this.lastFlushTime > this.flushIntervalMs) {
                                // Java monitors are reentrant, so taking the records lock again
                                // while already holding it does not block.
                                synchronized (this.records) {
                                    this.uploadBatch();
                                    this.records.clear();
                                    this.bufferedSize = 0;
                                    this.lastFlushTime = System.currentTimeMillis();
                                }
                            }
                            this.records.add(record);
                        }
                        break;
                    case 2:
                        if (System.currentTimeMillis() - this.startTime >= this.windowMs) {
                            this.uploadBatch();
                            this.reset();
                        } else {
                            // If 10000 is buffered and a 500-size record arrives, the total of
                            // 10500 reaches 10240; the earlier records are uploaded, and the new
                            // record starts the next batch with bufferedSize 500.
                            if (this.bufferedSize >= 10240L) {
                                this.uploadBatch();
                                this.records.clear();
                                this.bufferedSize = record.getSize();
                            }
                            this.records.add(record);
                        }
                }
            }

        }
    }

    /**
     * Lets a caller apply the time rules without adding a record; when no records are pending,
     * nothing is sent but lastFlushTime still moves forward.
     */
    protected final void flushIfDue() {
        if (this.enabled) {
            if (System.currentTimeMillis() - this.startTime >= this.windowMs) {
                this.uploadBatch();
                this.reset();
            } else if (this.mode == 1) {
                if (System.currentTimeMillis() - this.lastFlushTime >= this.flushIntervalMs) {
                    synchronized (this.records) {
                        this.uploadBatch();
                        this.records.clear();
                        this.bufferedSize = 0;
                        this.lastFlushTime = System.currentTimeMillis();
                    }
                }
            }

        }
    }

    /**
     * Restarts cleanly: an active session is first disabled, its pending records are uploaded, and
     * its state is reset before the new config is applied.
     */
    protected final void start(Context context, String configJson) {
        JLog.logDebug(strings[6], strings[8] + configJson);
        JLog.logDebug(strings[6], strings[12]);
        String cycleStr = null;
        String levelStr = null;
        try {
            if (this.enabled) {
                this.enabled = false;
                this.uploadBatch();
                this.reset();
            }
            this.context = context;
            JSONObject configData = NBSJSONObjectInstrumentation.init(configJson);
            // A missing key makes getString throw JSONException, which sends control to the catch
            // below.
            cycleStr = configData.getString(strings[0]);
            levelStr = configData.getString(strings[9]);
            if (cycleStr != null) {
                if (cycleStr.equals(strings[7])) {
                    this.mode = 2;
                } else if (cycleStr.equals(strings[10])) {
                    this.mode = 1;
                }
            }
            // Flags are ORed into the current value, which reset clears to 0.
            this.applyFlags(levelStr);
            // The config gives seconds; 600 becomes 600000 ms.
            this.windowMs = configData.getLong(strings[5]) * 1000L;
            JLog.logDebug(strings[6], strings[2] + cycleStr);
            JLog.logDebug(strings[6], strings[13] + levelStr);

            if (this.mode == 1) {
                this.flushIntervalMs = configData.getLong(strings[10]) * 1000L;
                // The interval timer starts now, before the window's startTime is set below.
                this.lastFlushTime = System.currentTimeMillis();
                JLog.logDebug(strings[6], strings[11] + this.flushIntervalMs / 1000L + "");
                // A window shorter than 300000 ms (5 minutes) falls back to size-based mode 2; for
                // example, a 120 s window switches to mode 2 while flushIntervalMs stays set.
                if (this.windowMs < 300000L) {
                    this.mode = 2;
                }
            } else {
                JLog.logDebug(strings[6], strings[4]);
            }
        } catch (JSONException ex) {
            // Any parse failure clears all state and leaves the buffer disabled, without setting
            // startTime.
            this.reset();
            JLog.logDebug(strings[6], strings[3] + ex.getMessage());
            return;
        }

        // The window is counted from the moment the config has been parsed.
        this.startTime = System.currentTimeMillis();
        this.enabled = true;
        JLog.logDebug(strings[6], strings[1]);
    }

    /**
     * Sends nothing when buildPayload returns null; it never clears records itself, because
     * callers clear or reset afterwards.
     */
    private void uploadBatch() {
        JSONObject root = this.buildPayload();
        if (root != null) {
            JLog.logDebug(strings[6], !(root instanceof JSONObject) ? root.toString() : NBSJSONObjectInstrumentation.toString(root));
            ReportSender.send(this.context, root);
        }

    }

    /**
     * Restores every field to its default and drops the context and pending records, so addRecord
     * and flushIfDue do nothing until start succeeds again.
     */
    private void reset() {
        this.enabled = false;
        this.bufferedSize = 0;
        this.windowMs = 0L;
        this.flushIntervalMs = 0L;
        this.lastFlushTime = 0L;
        this.flags = 0;
        this.startTime = 0L;
        this.mode = 2;
        this.context = null;
        this.records.clear();
    }

    static {
        // Twenty-entry table; the code above uses indexes 0 to 19.
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            // XOR every char with a five-value rolling key
            do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 21;
                        break;
                    case 1:
                        key = 121;
                        break;
                    case 2:
                        key = 116;
                        break;
                    case 3:
                        key = 69;
                        break;
                    default:
                        key = 100;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
                pos++;
            } while (pos < chars.length);
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

    /**
     * Returns null when there are no records or a put fails, so uploadBatch sends nothing in those
     * cases.
     */
    private JSONObject buildPayload() {
        if (this.records == null) {
            return null;
        } else {
            int recordCount = this.records.size();
            if (recordCount <= 0) {
                return null;
            } else {
                JSONArray recordsArray = new JSONArray();

                int i;
                for(i = 0; i < recordCount; ++i) {
                    // Each record supplies its own JSON form through toJson.
                    recordsArray.put(this.records.get(i).toJson());
                }

                if (recordsArray.length() <= 0) {
                    return null;
                } else {
                    JSONObject rootObj = new JSONObject();

                    try {
                        rootObj.put(strings[15], recordsArray);
                        rootObj.put(strings[16], strings[14]);
                        // Estimates the current server time as serverTime plus the seconds passed
                        // since the sync point; for example, serverTime 1000, synced at local
                        // second 900 and now 960 gives 1060, and abs keeps the added term
                        // non-negative.
                        rootObj.put(strings[17], PushService.serverTime + Math.abs(System.currentTimeMillis() / 1000L - PushService.serverTimeSyncedAt));
                        return rootObj;
                    } catch (JSONException ignored) {
                        return null;
                    }
                }
            }
        }
    }

}
