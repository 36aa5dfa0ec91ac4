/*
 * While level metering is on, computes a smoothed 0..100 peak level from captured 16-bit
 * little-endian samples and stores it in the owning QAudioIn's captureLevel.
 */
package jallarix.platform;

class AudioInLevelCallback implements QAudioIn.LevelListener
{
    final QAudioIn audioIn;

    AudioInLevelCallback(QAudioIn audioIn) {
        this.audioIn = audioIn;
    }

    @Override
    public void onCaptureLevel(byte[] buffer)
    {
        if (audioIn.levelMeterEnabled != 0) {
            short peak = 0;
            int sampleCount = buffer.length >> 1;
            // Reads only every fourth sample, so a 1024-byte buffer of 512 samples gives 128
            // reads.
            for (int i = 0; i < sampleCount; i += 4) {
                short sample = (short) (buffer[i * 2 + 0] + (((int) buffer[i * 2 + 1]) << 8));
                sample = sample >= 0 ? sample : (short) -sample;
                peak = peak >= sample ? peak : sample;
            }
            // scale the peak to 0..100 and average it with the previous level
            audioIn.captureLevel = ((((int) peak * 100) >> 15) + audioIn.captureLevel) >> 1;
        }
    }
}
