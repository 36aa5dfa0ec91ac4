// Stand-in for the video engine (not available): a timed lyrics file shown over the video.
package jallarix.engine.base;

public class QTRCLyricsSource {
    public String TRCFile;
    public String fontFile;
    public int bgColor;
    public int foreColor;
    public int mode;
}
