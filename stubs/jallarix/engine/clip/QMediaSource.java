// Stand-in for the video engine (not available): the source of a clip or effect. Type 0 is a file
// path, 2 a text bubble, 4 a lyrics file.
package jallarix.engine.clip;

public class QMediaSource {
    private final int sourceType;
    private final boolean temporary;
    private final Object source;

    public QMediaSource(int sourceType, boolean temporary, Object source) {
        this.sourceType = sourceType;
        this.temporary = temporary;
        this.source = source;
    }

    public int getSourceType() {
        return sourceType;
    }

    public Object getSource() {
        return source;
    }
}
