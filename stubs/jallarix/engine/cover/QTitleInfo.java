// Stand-in for the video engine (not available): a cover title's default layer and time span.
package jallarix.engine.cover;

public class QTitleInfo {
    public float layerID;
    public int textstart;
    public int textend;
}
