// Stand-in for the video engine (not available): the base of its audio devices.
package jallarix.platform;

import android.media.AudioFormat;

public abstract class QAudioBase {
    /**
     * Device status; the subclasses give the codes their meaning.
     */
    protected int mCurrentStatus = 0;

    public abstract int Init(int audioType, int numChannels, int bitsPerSample, int sampleRate, int bufferSize,
            long context, long extra);

    public abstract int Uninit();

    public abstract int Start();

    public abstract int Pause();

    public abstract int Stop();

    /**
     * Sample rates are given in Hz; a non-positive rate falls back to 44100.
     */
    protected int convertSampleRate(int sampleRate) {
        return sampleRate > 0 ? sampleRate : 44100;
    }

    /**
     * 8 bits per sample gives 8-bit PCM, anything else 16-bit PCM.
     */
    protected int convertBitPerSample(int bitsPerSample) {
        return bitsPerSample == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
    }
}
