// Stand-in for the video engine (not available): the audio capture device. There is no native side
// to hand captured data to, so nativeContext stays 0 and the data callback drops every buffer.
package jallarix.platform;

public class QAudioIn {
    long nativeContext = 0;
    long nativeExtra = 0;
    int mCurrentStatus = 0;
    int levelMeterEnabled = 0;
    int captureLevel = 0;

    interface DataListener {
        void onCaptureData(byte[] buffer);
    }

    interface LevelListener {
        void onCaptureLevel(byte[] buffer);
    }

    void nativeAudioInCallback(long context, long extra, int status, byte[] buffer, int length) {
    }
}
