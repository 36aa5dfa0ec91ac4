/*
 * Mutable timestamp and value pair bound to a JRecorder, both starting at zero; the byte
 * constructor only delegates.
 */
package cn.jpush.android.util;

final class Sample {

    public long timestamp;
    public double value;
    final JRecorder recorder;

    private Sample(JRecorder recorder) {
        this.recorder = recorder;
        this.timestamp = 0;
        this.value = 0;
    }

    Sample(JRecorder recorder, byte unused) {
        this(recorder);
    }
}
