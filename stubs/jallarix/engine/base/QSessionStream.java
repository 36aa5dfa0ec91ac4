// Stand-in for the video engine (not available): a playable stream over a clip, scene or storyboard.
// Nothing is decoded or rendered; the stream only records what it was opened on.
package jallarix.engine.base;

import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;

public class QSessionStream {
    private QSession session;
    private QSessionStreamOpenParam openParam;

    /**
     * Returns 2 without a session or open parameters, and 1 when the stream is already open.
     */
    public synchronized int open(int streamType, QClip clip, QSession session, QSessionStreamOpenParam openParam) {
        if (session == null || openParam == null) {
            return 2;
        }
        if (this.session != null) {
            return 1;
        }
        this.session = session;
        this.openParam = openParam;
        return 0;
    }

    /**
     * The length of the open range in ms; a range running to the end (-1) takes the length of the
     * clip's time range or of the storyboard. 0 when the stream is not open.
     */
    public synchronized int getDuration() {
        if (session == null) {
            return 0;
        }
        QRange range = openParam.mRange;
        if (range != null && range.get(1) >= 0) {
            return range.get(1);
        }
        if (session instanceof QStoryboard) {
            return ((QStoryboard) session).getDuration();
        }
        if (session instanceof QClip) {
            QRange clipRange = (QRange) session.getProperty(12292);
            return clipRange != null && clipRange.get(1) >= 0 ? clipRange.get(1) : ((QClip) session).getRealVideoDuration();
        }
        return 0;
    }

    public synchronized void close() {
        session = null;
        openParam = null;
    }
}
