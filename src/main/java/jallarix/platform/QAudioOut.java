/*
 * Plays PCM audio through a streaming AudioTrack, pulling each buffer from native code. Init
 * builds the track and the byte rate, Start pre-fills two buffers and launches PlaybackThread,
 * which loops pulling data, writing it and counting played seconds until Stop asks it to exit.
 * Pause and resume hand control back and forth through blocking queues used as one-shot signals:
 * the worker blocks on resumeSignalQueue and answers on resumeAckQueue, and it reports its exit on
 * stopAckQueue. A fade ramps the track volume from zero to the set volume over about one second of
 * written audio.
 */
package jallarix.platform;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class QAudioOut extends QAudioBase
{
    private long             nativeContext       =      0;
    private long             nativeExtra         =      0;
    private AudioTrack       audioTrack          =   null;
    private byte[]           audioBuffer         =   null;
    private int              bufferSize          =      0;

    private int              volume              = 100;
    /**
     * Bytes per second from rate, channels and sample size; the divisor for fade timing and second
     * counting.
     */
    private int              bytesPerSecond      =      0;
    /**
     * Written bytes short of a whole second; together with playedSeconds it is guarded by
     * positionLock.
     */
    private int              pendingBytes        =      0;
    private int              playedSeconds       =      0;
    private Object           positionLock        = new Object();

    /**
     * Volatile so the worker sees the request without taking a lock.
     */
    private volatile boolean stopRequested       =  false;
    private Thread           playbackThread      =   null;

    /**
     * Set by Pause to park the worker; cleared by resume and again by the worker when it wakes.
     */
    private boolean          paused              =  false;
    private int              mState              =      0;
    /**
     * Milliseconds of audio faded so far, capped at fadeDuration (1000 ms).
     */
    private int              fadeProgress        =      0;
    private final int        fadeDuration        =   1000;
    private boolean          fadeIn              =  true;
    /**
     * Each queue carries a dummy 0L used only as a wake-up signal.
     */
    private LinkedBlockingQueue<Long> resumeAckQueue;
    private LinkedBlockingQueue<Long> resumeSignalQueue;
    private LinkedBlockingQueue<Long> stopAckQueue;

    /**
     * Stop waits DEFAULT_WAIT_MS*2/5 = 200 ms for the exit acknowledgement.
     */
    private static final int DEFAULT_WAIT_MS        = 500;


    /**
     * Each pass checks stop first, then pause, then pulls and writes one buffer.
     */
    class PlaybackThread extends Thread
    {
        @Override
        public void run()
        {
            while (true) {

                if (stopRequested) {
                    // Posts the ack before leaving so Stop's timed poll can return early.
                    stopAckQueue.add(0L);
                    break;
                }

                if (paused) {
                    try {
                        // Blocks until resume posts a signal; Pause polls for this WAITING state.
                        resumeSignalQueue.take();
                    }
                    catch (InterruptedException e) { /* ignore */ }
                    finally {
                        // Restarts the fade from zero so playback ramps up again after resuming.
                        fadeProgress = 0;
                        paused = false;
                        try { resumeAckQueue.add(0L); } catch (Exception e) { /* ignore */ }
                    }
                    continue;  // the ack wakes up the resuming thread.
                }

                // Native code fills audioBuffer and returns the byte count; zero or less means no
                // data yet.
                int byteCount = nativeAudioOutCallback(nativeContext, nativeExtra, mCurrentStatus, audioBuffer, bufferSize);
                if (byteCount <= 0) {  // no data
                    // Sleeping briefly keeps the loop from spinning while native code has nothing
                    // ready.
                    try { Thread.sleep(10); } catch (InterruptedException e) { e.printStackTrace(); }
                    continue;
                }

                advanceFade(byteCount);

                int behindIdx = 0;
                // write may accept fewer bytes than asked, so it loops; it stops on a result of
                // zero or less, or once a stop is requested.
                while (behindIdx < byteCount && !stopRequested) {
                    int writed = audioTrack.write(audioBuffer, behindIdx, byteCount - behindIdx);
                    if (writed > 0) behindIdx += writed;
                    else break;
                }

                synchronized (positionLock) {
                    pendingBytes += behindIdx;
                    // Carries whole seconds out of pendingBytes; at 176400 bytes/s, 200000 pending
                    // bytes add 1 second and leave 23600.
                    if (pendingBytes >= bytesPerSecond) {
                        int secs = pendingBytes / bytesPerSecond;
                        playedSeconds += secs;
                        pendingBytes -= secs * bytesPerSecond;
                    }
                }

            }
        }
    }


    // native interfaces
    private native int nativeAudioOutCallback(long context, long extra, int mState, byte[] audioBuffer, int bufferSize);


    // java interfaces
    public QAudioOut() {
        super();

        resumeAckQueue = new LinkedBlockingQueue<Long>();
        resumeSignalQueue = new LinkedBlockingQueue<Long>();
        stopAckQueue = new LinkedBlockingQueue<Long>();
    }

    /**
     * Maps ids 0 to 3 to fixed values; any other id gives 0.
     */
    public static int querySupportType(int id)
    {
        int supportType = 0;
        switch (id){
            case 0:  supportType = 2; break;
            case 1:  supportType = 3; break;
            case 2:  supportType = 1023; break;
            case 3:  supportType = 2; break;
        }

        return supportType;
    }

    @Override
    public synchronized int Init(int audioType, int numChannels, int bitsPerSample, int sampleRate, int bufferSize, long context, long extra)
    {
        // A zero context is rejected before any field changes.
        if (context == 0)
            return -1;

        this.nativeContext    = context;
        this.nativeExtra      = extra;

        sampleRate    = convertSampleRate(sampleRate);
        // A channel count of 1 means mono; any other value becomes stereo.
        numChannels   = (numChannels == 1) ? android.media.AudioFormat.CHANNEL_OUT_MONO : android.media.AudioFormat.CHANNEL_OUT_STEREO;
        bitsPerSample = convertBitPerSample(bitsPerSample);

        // minimum buffer size
        if (bufferSize < 16)
            bufferSize = 16;

        // Starts at the converted sample rate and doubles for stereo and again for 16-bit; 22050
        // mono 16-bit gives 44100.
        this.bytesPerSecond = sampleRate;
        if (numChannels == android.media.AudioFormat.CHANNEL_OUT_STEREO) {
            this.bytesPerSecond <<= 1;  // left and right channel
        }
        if (bitsPerSample == android.media.AudioFormat.ENCODING_PCM_16BIT) {
            this.bytesPerSecond <<= 1;  // bytes per sample
        }

        // The track's internal buffer is twice the size of the transfer buffer.
        this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, numChannels, bitsPerSample, bufferSize * 2, AudioTrack.MODE_STREAM);
        audioBuffer = new byte[bufferSize];
        this.bufferSize = bufferSize;

        // reset status.
        paused = false;
        stopRequested = false;
        resumeAckQueue.clear();
        resumeSignalQueue.clear();

        mCurrentStatus = 0;  // initialized

        return 0;
    }

    @Override
    public synchronized int Uninit()
    {
        if (audioTrack == null)
            return -1;

        // The worker writes to the track, so it is stopped before the track is released.
        Stop();

        try { audioTrack.release(); } catch (Exception e) { }
        audioTrack      = null;
        playbackThread  = null;

        return 0;
    }

    @Override
    public synchronized int Start()
    {
        if (audioTrack == null)
            return -1;

        // A running player is left untouched, so the fade is not restarted.
        if (mCurrentStatus == 1)  // running
            return 0;

        // start fade-in.
        fadeIn = true;
        fadeProgress = 0;
        // With zero bytes the fade stays at 0 and only applies volume 0, so playback begins
        // silent.
        advanceFade(0);

        // From paused, the existing worker is woken instead of starting a new one.
        if (mCurrentStatus == 3) {  // paused
            resume();
            return 0;
        }

        try {  // first
            stopRequested = false;

            // pre-fill the track with two buffers before playing.
            for (int i = 0; i < 2; i++) {
                // Passes running status 1 because mCurrentStatus is only set after the worker
                // starts.
                int byteCount = nativeAudioOutCallback(nativeContext, nativeExtra, 1, audioBuffer, bufferSize);
                if (byteCount > 0) {
                    int behindIdx = 0;
                    while (behindIdx < byteCount) {
                        int writed = audioTrack.write(audioBuffer, behindIdx, byteCount - behindIdx);
                        if (writed > 0) behindIdx += writed;
                        else break;
                    }
                    synchronized (positionLock) {
                        pendingBytes += behindIdx;
                        if (pendingBytes >= bytesPerSecond) {
                            int secs = pendingBytes / bytesPerSecond;
                            playedSeconds += secs;
                            pendingBytes -= secs * bytesPerSecond;
                        }
                    }
                }
            }

            // Starts play after the pre-fill so data is already queued; the queues are cleared
            // before the new worker can see a stale signal.
            audioTrack.play();
            playbackThread = new PlaybackThread();
            resumeAckQueue.clear();
            resumeSignalQueue.clear();
            stopAckQueue.clear();

            playbackThread.start();
            mCurrentStatus = 1;  // running
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
            // Status stays unchanged when the track throws.
            return -1;  // failed
        }

        return 0;
    }

    @Override
    public synchronized int Pause()
    {
        if (mCurrentStatus == 3)  // paused
            return 0;

        if (mCurrentStatus != 1)  // not running
            return -1;

        // Muted at once because the worker may still write one buffer before it parks.
        applyVolume(0);  // set volume to 0, immediately.

        // pause it immediately.
        resumeSignalQueue.clear();
        paused = true;

        // Polls every 20 ms until the worker is WAITING, as the worker's take() on the signal
        // queue leaves it.
        while (playbackThread.getState() != Thread.State.WAITING) {
            try { Thread.sleep(20); } catch (InterruptedException e) { e.printStackTrace(); }
        }
        mCurrentStatus = 3;  // paused
        return 0;
    }

    private void resume()
    {
        if (playbackThread == null)
            return;

        // Posts the signal, then blocks for the worker's ack, so on return the worker has reset
        // the fade and left the paused branch.
        paused = false;
        resumeSignalQueue.add(0L);
        try { resumeAckQueue.take(); } catch (Exception e) { /* ignore */ }

        resumeAckQueue.clear();
        resumeSignalQueue.clear();

        mCurrentStatus = 1;  // running
    }

    @Override
    public synchronized int Stop()
    {
        if (audioTrack == null)
            return -1;

        if (mCurrentStatus == 4)  // stopped
            return 0;

        // Set first so the worker exits at its next check, including right after being woken from
        // pause.
        stopRequested = true;

        try {
            // wakeup for exit.
            if (mCurrentStatus == 3) {  // paused
                // A paused worker is blocked in take() and must be woken to see the flag.
                resume();
            }
            stopAckQueue.poll(DEFAULT_WAIT_MS*2/5, TimeUnit.MILLISECONDS);
        }
        catch (Exception e) {
            Log.e("QAudioOut", "Stop join " + e.toString());
        }

        try {
            if (playbackThread != null) {
                // Interrupts a worker still sleeping or blocked when the 200 ms wait ran out.
                playbackThread.interrupt();
                playbackThread = null;
            }
        } catch (Throwable e) { /* ignore */ }

        try {
            // flush drops queued data so stop does not play it out.
            audioTrack.flush();
            audioTrack.stop();
        } catch (Exception e) { /* ignore */ }

        mCurrentStatus = 4;  // stopped
        return 0;
    }

    /**
     * Returns the track's playback head in frames, or -1 without a track or on error.
     */
    public int GetPosition()
    {
        if (audioTrack == null)
            return -1;

        int pos = -1;
        try {
            pos = audioTrack.getPlaybackHeadPosition();
        }
        catch (Throwable e) { /* ignore */ }

        return pos;
    }

    private void applyVolume(int vol)
    {
        if (audioTrack == null)
            return;

        try {
            float vl = AudioTrack.getMinVolume();
            float vh = AudioTrack.getMaxVolume();
            // Linear map of 0..100 onto the track's gain range; with range 0.0..1.0, 40 gives 0.4.
            float vd = vl + (vh - vl) * vol / 100.0f;
            audioTrack.setStereoVolume(vd, vd);
        }
        catch (Exception e) { /* ignore */ }
    }

    public int SetVolume(int vol)
    {
        // Also the fade's target; during a fade the next buffer overrides this level.
        applyVolume(vol);
        volume = vol;
        return 0;
    }

    public int GetVolume()
    {
        // Without a track it reports 0, though the stored volume is kept.
        if (audioTrack == null)
            return 0;
        return volume;
    }

    /**
     * Adds the written duration in milliseconds and applies that fraction of volume; at 176400
     * bytes/s a 17640-byte buffer adds 100 ms, so with volume 80 the track goes to 10% of 80 = 8.
     * Returns true only when called after the fade has already finished.
     */
    private boolean advanceFade(int byteCount)
    {
        boolean finished = false;

        if (fadeProgress < fadeDuration) {

            fadeProgress += (byteCount * 1000 / bytesPerSecond);
            if (fadeProgress > fadeDuration)
                fadeProgress = fadeDuration;

            int vol = fadeProgress * 100 / fadeDuration;
            vol = vol * volume / 100;

            // When fadeIn is false the level falls from volume towards zero.
            applyVolume(fadeIn ? vol : (volume - vol));
        }
        else {
            finished = true;
        }

        return finished;
    }
}
