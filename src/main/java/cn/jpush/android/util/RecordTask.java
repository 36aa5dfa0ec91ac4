/*
 * Runnable that stores a recorder and an index when built, and passes both to
 * JRecorder.handleRecord when run.
 */
package cn.jpush.android.util;

final class RecordTask implements Runnable {

    final JRecorder recorder;
    final int index;

    RecordTask(JRecorder recorder, int index) {
        this.recorder = recorder;
        this.index = index;
    }

    @Override
    public final void run() {
        JRecorder.handleRecord(this.recorder, this.index);
    }
}
