// Stand-in for the video engine (not available): a buffer of app bytes kept with an effect.
package jallarix.engine.clip;

public class QUserData {
    private final byte[] data;

    public QUserData(int length) {
        data = new byte[Math.max(0, length)];
    }

    public byte[] getUserData() {
        return data;
    }

    public int getUserDataLength() {
        return data.length;
    }
}
