/*
 * startRecord sets the recording flag, opens a recorder and starts a one-shot read thread.
 * stopRecord clears the flag, then stops and releases the recorder under the same lock the thread
 * holds while it reads. The thread ends after its first callback, or silently once the flag is
 * cleared. The flag is not reset when the thread ends, so stopRecord must run before another check
 * can start.
 */
package com.dordeno.camdy.common;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

/**
 * Checks microphone access by opening a recorder and reading from it on a background thread. The
 * listener gets onSuccess after the first read that returns data, or onError if no recorder could
 * be opened or the read returns ERROR_INVALID_OPERATION.
 */
public class CheckRecordPermission {
    /**
     * Null when no sample rate could be opened, and again after stopRecord releases it.
     */
    private AudioRecord audioRecord;
    /**
     * Set by createAudioRecord for the recorder it returns; the read thread sizes its buffer and
     * each read from it.
     */
    private int bufferSize;
    private onRecordListener recordListener;
    /**
     * volatile because startRecord and stopRecord write it on the caller's thread while the read
     * thread polls it.
     */
    private volatile boolean recording = false;
    /**
     * Held around each read and around stop/release, so the recorder cannot be released in the
     * middle of a read.
     */
    private final Object recordLock = new Object();

    public void setRecordListener(onRecordListener listener) {
        this.recordListener = listener;
    }

    // Tries the sample rates from highest to lowest and returns the first recorder that initializes, or null.
    private AudioRecord createAudioRecord() {
        int[] sampleRates = new int[]{44100, 22050, 11025, 8000};
        int count = sampleRates.length;
        int index = 0;

        while (index < count) {
            int sampleRate = sampleRates[index];

            try {
                int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, 1, 2);
                // Enforces a 4096-byte floor: a device minimum of 3528 becomes 4096, a larger
                // minimum is kept, and a negative error result from getMinBufferSize also becomes
                // 4096.
                if (minBufferSize < 4096) {
                    minBufferSize = 4096;
                }

                AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
                // A recorder that fails to initialize is released before the next rate is tried,
                // so it does not keep holding the microphone.
                if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                    record.release();
                } else {
                    this.bufferSize = minBufferSize;
                    return record;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            ++index;
        }

        return null;
    }

    public void startRecord() {
        // A call made while the flag is already set does nothing.
        if (!this.recording) {
            this.recording = true;
            // The thread below is started even when this returns null, so the listener still gets
            // onError.
            this.audioRecord = this.createAudioRecord();
            if (this.audioRecord != null) {
                this.audioRecord.startRecording();
            }

            (new CheckRecordPermission.RecordThread()).start();
        }

    }

    public void stopRecord() {
        // Cleared first so the thread leaves its loop; the lock then waits for any read in
        // progress before stop and release.
        this.recording = false;
        if (this.audioRecord != null) {
            synchronized(this.recordLock) {
                try {
                    // stop throws IllegalStateException if the recorder never started recording;
                    // release still runs afterwards.
                    this.audioRecord.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

                this.audioRecord.release();
                this.audioRecord = null;
            }
        }

    }

    private class RecordThread extends Thread {
        public RecordThread() {
        }

        @Override
        public void run() {
            byte[] buffer = new byte[CheckRecordPermission.this.bufferSize];
            Process.setThreadPriority(-16);

            while(true) {
                // Repeats only while reads return nothing; with data it ends after onSuccess, and
                // once stopRecord clears the flag it ends with no callback.
                while(CheckRecordPermission.this.recording) {
                    synchronized(CheckRecordPermission.this.recordLock) {
                        int read = 0;
                        if (CheckRecordPermission.this.audioRecord != null) {
                            read = CheckRecordPermission.this.audioRecord.read(buffer, 0, CheckRecordPermission.this.bufferSize);
                        } else if (CheckRecordPermission.this.recording) {
                            // No recorder could be opened, so it is reported as an error.
                            read = -3;
                        }

                        if (read == -3) {
                            if (CheckRecordPermission.this.recordListener == null) {
                                // Leaves the inner loop and reaches the return below, so an error
                                // is reported at most once.
                                break;
                            }

                            CheckRecordPermission.this.recordListener.onError();
                            break;
                        }

                        // Zero or any negative result other than -3 drops the lock and retries the
                        // read on the next pass.
                        if (read <= 0) {
                            continue;
                        }

                        if (CheckRecordPermission.this.recordListener != null) {
                            CheckRecordPermission.this.recordListener.onSuccess();
                        }
                    }

                    // Reached only after a successful read, ending the thread.
                    return;
                }

                return;
            }
        }
    }

    /**
     * Both callbacks run on the read thread, not the caller's, and at most one of them fires per
     * startRecord.
     */
    public interface onRecordListener {
        void onError();

        void onSuccess();
    }
}
