/*
 * Relays each captured buffer from QAudioIn to native code with its context, extra value and
 * current status, skipping it while the context is zero.
 */
package jallarix.platform;

class AudioInDataCallback implements QAudioIn.DataListener
{
    final QAudioIn audioIn;

    AudioInDataCallback(QAudioIn audioIn) {
        this.audioIn = audioIn;
    }

    @Override
    public void onCaptureData(byte[] buffer)
    {
        if (audioIn.nativeContext != 0) {
            audioIn.nativeAudioInCallback(audioIn.nativeContext, audioIn.nativeExtra, audioIn.mCurrentStatus, buffer, buffer.length);
        }
    }
}
