// Stand-in for the video engine (not available): facts about a media file, read by index.
// 1 video codec (2 H.264, 4 MPEG-4, 1 H.263, 0 other or none), 2 audio codec (4 AAC, 6 MP3, 2 AMR,
// 0 other or none), 3 width, 4 height, 5 duration in ms, 6 audio channels, 7 audio sample rate,
// 8 rotation in degrees, 9 frame rate, 10 bitrate in bits per second.
package jallarix.engine.base;

public class QVideoInfo {
    private final int[] values = new int[11];

    /**
     * Indexes outside the table read as 0.
     */
    public int get(int index) {
        return index >= 0 && index < values.length ? values[index] : 0;
    }

    public void set(int index, int value) {
        values[index] = value;
    }
}
