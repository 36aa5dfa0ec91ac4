// Stand-in for the video engine (not available): single-frame mode of a clip, showing the frame at
// timeStamp.
package jallarix.engine.clip;

public class QSFParam {
    public boolean isSingleFrame;
    public int timeStamp;
}
