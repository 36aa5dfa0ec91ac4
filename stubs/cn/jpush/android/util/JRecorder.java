// Stand-in for the JPush SDK's JRecorder (not available): its sample recorder, as far as the SDK's own
// tasks call it. While recording, each record step keeps a sample (time, index); flush logs how many
// were kept (when the SDK log is on) and drops them.
package cn.jpush.android.util;

import android.util.Log;

import cn.jpush.android.service.PushService;

import java.util.ArrayList;

final class JRecorder {
    static final JRecorder instance = new JRecorder();
    private static volatile boolean recording = true;
    private final SampleBatch batch = new SampleBatch(this, (byte) 0);

    private JRecorder() {
        batch.samples = new ArrayList<>();
    }

    static void setRecording(boolean on) {
        recording = on;
    }

    static void handleRecord(JRecorder recorder, int index) {
        if (!recording) {
            return;
        }
        Sample sample = new Sample(recorder, (byte) 0);
        sample.timestamp = System.currentTimeMillis();
        sample.value = index;
        synchronized (recorder.batch) {
            recorder.batch.samples.add(sample);
            recorder.batch.count++;
        }
    }

    static void flush(JRecorder recorder) {
        synchronized (recorder.batch) {
            if (PushService.logEnabled) {
                Log.d("JRecorder", "samples: " + recorder.batch.count);
            }
            recorder.batch.samples.clear();
            recorder.batch.count = 0;
        }
    }
}
