// Stand-in for the video engine (not available): a storyboard, clips played one after another.
// A clip lasts as long as its time range (12292); a clip whose transition (12294) has a template
// overlaps the next clip by the transition's duration. The data clip holds the storyboard's own
// effects and its trim range (12292, (0, -1) when untrimmed); its thumbnails are the storyboard's
// frames.
package jallarix.engine.storyboard;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jallarix.engine.QEngine;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSession;
import jallarix.engine.base.QVideoInfo;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QTransition;
import jallarix.utils.QBitmap;

public class QStoryboard extends QSession {
    private QEngine engine;
    private List<QClip> clips = new ArrayList<QClip>();
    private QClip dataClip;

    /**
     * Returns 2 without an engine.
     */
    public int init(QEngine engine, Object callback) {
        if (engine == null) {
            return 2;
        }
        this.engine = engine;
        clips = new ArrayList<QClip>();
        dataClip = new DataClip();
        return 0;
    }

    /**
     * Releases the clips and the data clip.
     */
    public void unInit() {
        synchronized (clips) {
            for (QClip clip : clips) {
                clip.unInit();
            }
            clips.clear();
        }
        if (dataClip != null) {
            dataClip.unInit();
        }
        clearProperties();
    }

    /**
     * dst becomes a second handle on this storyboard, holding the same clips and data clip.
     */
    public void shareTo(QStoryboard dst) {
        dst.engine = engine;
        dst.clips = clips;
        dst.dataClip = dataClip;
    }

    public QEngine getEngine() {
        return engine;
    }

    public QClip getDataClip() {
        return dataClip;
    }

    public int getClipCount() {
        synchronized (clips) {
            return clips.size();
        }
    }

    public QClip getClip(int index) {
        synchronized (clips) {
            return index >= 0 && index < clips.size() ? clips.get(index) : null;
        }
    }

    /**
     * An index outside the list appends. Returns 2 for a null clip, 1 when the clip is already in.
     */
    public int insertClip(QClip clip, int index) {
        if (clip == null) {
            return 2;
        }
        synchronized (clips) {
            if (clips.contains(clip)) {
                return 1;
            }
            clips.add(index >= 0 && index <= clips.size() ? index : clips.size(), clip);
        }
        return 0;
    }

    public void removeClip(QClip clip) {
        synchronized (clips) {
            clips.remove(clip);
        }
    }

    public void removeAllClip() {
        synchronized (clips) {
            clips.clear();
        }
    }

    /**
     * An index outside the list moves the clip to the end. Returns 2 when the clip is not in.
     */
    public int moveClip(QClip clip, int index) {
        synchronized (clips) {
            if (!clips.remove(clip)) {
                return 2;
            }
            clips.add(index >= 0 && index <= clips.size() ? index : clips.size(), clip);
        }
        return 0;
    }

    /**
     * {start, length} of each clip on the timeline, then the overlap with the next clip.
     */
    private int[][] timeline() {
        List<QClip> list;
        synchronized (clips) {
            list = new ArrayList<QClip>(clips);
        }
        int count = list.size();
        int[][] spans = new int[count][3];
        for (int i = 0; i < count; i++) {
            spans[i][1] = clipLength(list.get(i));
        }
        for (int i = 0; i < count; i++) {
            if (i + 1 < count) {
                int overlap = transitionLength(list.get(i));
                spans[i][2] = Math.min(overlap, Math.min(spans[i][1], spans[i + 1][1]));
                spans[i + 1][0] = spans[i][0] + spans[i][1] - spans[i][2];
            }
        }
        return spans;
    }

    /**
     * The clip's time range, counted from the start of its source range. A clip with a media
     * duration is cut at the end of its source range; -1 runs to that end.
     */
    private static int clipLength(QClip clip) {
        int real = clip.getRealVideoDuration();
        QRange range = (QRange) clip.getProperty(12292);
        if (range == null) {
            return real;
        }
        Object info = clip.getProperty(12291);
        boolean bounded = info instanceof QVideoInfo && ((QVideoInfo) info).get(5) > 0;
        int start = Math.max(0, range.get(0));
        int length = range.get(1);
        if (length < 0) {
            length = bounded ? real - start : real;
        } else if (bounded && start + length > real) {
            length = real - start;
        }
        return Math.max(0, length);
    }

    private static int transitionLength(QClip clip) {
        Object transition = clip.getProperty(12294);
        if (!(transition instanceof QTransition) || TextUtils.isEmpty(((QTransition) transition).getTemplate())) {
            return 0;
        }
        return Math.max(0, ((QTransition) transition).getDuration());
    }

    public int getDuration() {
        int[][] spans = timeline();
        return spans.length == 0 ? 0 : spans[spans.length - 1][0] + spans[spans.length - 1][1];
    }

    /**
     * Null for an index outside the storyboard.
     */
    public QRange getClipTimeRange(int index) {
        int[][] spans = timeline();
        return index >= 0 && index < spans.length ? new QRange(spans[index][0], spans[index][1]) : null;
    }

    /**
     * The span where clip index overlaps the next one; null when there is no transition.
     */
    public QRange getTransitionTimeRange(int index) {
        int[][] spans = timeline();
        if (index < 0 || index + 1 >= spans.length || spans[index][2] <= 0) {
            return null;
        }
        return new QRange(spans[index + 1][0], spans[index][2]);
    }

    /**
     * The last clip starting at or before time wins. Null for a time outside [0, duration).
     */
    public QClipPosition GetClipPositionByTime(int time) {
        int[][] spans = timeline();
        if (time < 0 || spans.length == 0 || time >= spans[spans.length - 1][0] + spans[spans.length - 1][1]) {
            return null;
        }
        int index = spans.length - 1;
        while (index > 0 && spans[index][0] > time) {
            index--;
        }
        QClip clip = getClip(index);
        return clip == null ? null : new QClipPosition(clip, time - spans[index][0]);
    }

    public QClipPosition GetClipPositionByIndex(int index) {
        QClip clip = getClip(index);
        return clip == null ? null : new QClipPosition(clip, 0);
    }

    /**
     * -1 when the clip is no longer in the storyboard.
     */
    public int GetIndexByClipPosition(QClipPosition position) {
        if (position == null) {
            return -1;
        }
        synchronized (clips) {
            return clips.indexOf(position.clip);
        }
    }

    /**
     * -1 when the clip is no longer in the storyboard.
     */
    public int GetTimeByClipPosition(QClipPosition position) {
        int index = GetIndexByClipPosition(position);
        if (index < 0) {
            return -1;
        }
        int[][] spans = timeline();
        return index < spans.length ? spans[index][0] + position.position : -1;
    }

    /**
     * Maps a range on the untrimmed timeline to the timeline after the data clip's trim. Null when
     * nothing of it is left.
     */
    public QRange convertRangeOriginalToDst(QRange range) {
        if (range == null) {
            return null;
        }
        int duration = getDuration();
        QRange trim = dataClip == null ? null : (QRange) dataClip.getProperty(12292);
        int trimStart = trim == null ? 0 : Math.max(0, trim.get(0));
        int trimLength = trim == null || trim.get(1) < 0 ? duration - trimStart : trim.get(1);
        int start = range.get(0) - trimStart;
        int end = range.get(1) < 0 ? trimLength : Math.min(trimLength, start + range.get(1));
        start = Math.max(0, start);
        return end > start ? new QRange(start, end - start) : null;
    }

    /**
     * Cuts the clips to the data clip's trim range, drops the clips outside it and resets the
     * trim range to (0, -1).
     */
    public int applyTrim() {
        QRange trim = dataClip == null ? null : (QRange) dataClip.getProperty(12292);
        if (trim == null) {
            return 0;
        }
        int[][] spans = timeline();
        int duration = spans.length == 0 ? 0 : spans[spans.length - 1][0] + spans[spans.length - 1][1];
        int trimStart = Math.max(0, trim.get(0));
        int trimEnd = trim.get(1) < 0 ? duration : Math.min(duration, trimStart + trim.get(1));
        for (int i = spans.length - 1; i >= 0; i--) {
            QClip clip = getClip(i);
            int start = spans[i][0];
            int end = start + spans[i][1];
            if (end <= trimStart || start >= trimEnd) {
                removeClip(clip);
                clip.unInit();
                continue;
            }
            QRange range = (QRange) clip.getProperty(12292);
            int rangeStart = range == null ? 0 : Math.max(0, range.get(0));
            int newStart = rangeStart + Math.max(0, trimStart - start);
            int newEnd = rangeStart + Math.min(end, trimEnd) - start;
            clip.setProperty(12292, new QRange(newStart, newEnd - newStart));
        }
        dataClip.setProperty(12292, new QRange(0, -1));
        return 0;
    }

    /**
     * Stands for the whole storyboard and has no source of its own: a media clip (12289 is 1) whose
     * thumbnail at a time is the picture of the clip playing then, at the bitmap's size whatever
     * size the thumbnail manager is made with. A time at or past the end shows the last frame.
     * Each task that makes a thumbnail manager destroys its own, so they may run side by side.
     */
    private class DataClip extends QClip {
        private volatile int thumbnailManagers = 0;

        @Override
        public synchronized Object getProperty(int id) {
            Object value = super.getProperty(id);
            return value == null && id == 12289 ? Integer.valueOf(1) : value;
        }

        /**
         * Returns 2 for a storyboard without clips.
         */
        @Override
        public synchronized int createThumbnailManager(int width, int height, int thumbnailType, boolean useFor4K) {
            if (getClipCount() == 0) {
                return 2;
            }
            thumbnailManagers++;
            return 0;
        }

        @Override
        public synchronized void destroyThumbnailManager() {
            thumbnailManagers = Math.max(0, thumbnailManagers - 1);
        }

        /**
         * The clip playing then draws on a copy of itself, so its own thumbnail manager is left alone.
         */
        @Override
        public int getThumbnail(QBitmap bitmap, int timestamp, boolean accurate) {
            QClipPosition position = GetClipPositionByTime(Math.max(0, Math.min(timestamp, getDuration() - 1)));
            if (thumbnailManagers == 0 || position == null) {
                return 2;
            }
            QClip clip = new QClip();
            position.clip.duplicate(clip);
            int ret = clip.createThumbnailManager(4, 4, 65538, false);
            if (ret == 0) {
                ret = clip.getThumbnail(bitmap, position.position, accurate);
            }
            clip.unInit();
            return ret;
        }
    }
}
