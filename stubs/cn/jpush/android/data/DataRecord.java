// Stand-in for the JPush SDK's DataRecord (not available): one report record the SDK's upload
// buffer batches by size and sends as JSON.
package cn.jpush.android.data;

import org.json.JSONObject;

public abstract class DataRecord {
    public abstract int getSize();

    public abstract JSONObject toJson();
}
