/*
 * Counter that starts at zero and sample list bound to a JRecorder; samples is not set here, so it
 * starts null.
 */
package cn.jpush.android.util;

import java.util.ArrayList;

final class SampleBatch {

    public int count;
    public ArrayList<Sample> samples;
    final JRecorder recorder;

    private SampleBatch(JRecorder recorder) {
        this.recorder = recorder;
        this.count = 0;
    }

    SampleBatch(JRecorder recorder, byte unused) {
        this(recorder);
    }
}
