// Stand-in for the video engine (not available): an audio fade, its length in ms and the volume
// percentages it runs between.
package jallarix.engine.clip;

public class QFade {
    private final int duration;
    private final int startPercent;
    private final int endPercent;

    public QFade(int duration, int startPercent, int endPercent) {
        this.duration = duration;
        this.startPercent = startPercent;
        this.endPercent = endPercent;
    }
}
