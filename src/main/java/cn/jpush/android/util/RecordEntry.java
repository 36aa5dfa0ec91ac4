/*
 * Four-field record whose toString joins kind, source, detail and level with commas, for example
 * "a,b,c,3".
 */
package cn.jpush.android.util;

final class RecordEntry {

    String kind = "";
    String source = "";
    String detail = "";
    int level = 0;

    RecordEntry() {
    }

    @Override
    public final String toString() {
        return this.kind + "," + this.source + "," + this.detail + "," + this.level;
    }
}
