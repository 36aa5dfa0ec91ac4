// Stand-in for the video engine (not available): a time within a clip of a storyboard, which
// follows the clip when it moves.
package jallarix.engine.storyboard;

import jallarix.engine.clip.QClip;

public class QClipPosition {
    /**
     * Time in ms from the clip's start on the storyboard timeline.
     */
    public int position;
    final QClip clip;

    QClipPosition(QClip clip, int position) {
        this.clip = clip;
        this.position = position;
    }
}
