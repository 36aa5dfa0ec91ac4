// Stand-in for the video engine (not available): a clip, a bag of properties by id over a media
// source, with its effects. Ranges are in ms. 12289 source kind (1 media, 2 image), 12290 source,
// 12291 video info, 12292 time range within the source range, 12294 transition into the next clip,
// 12315 rotation, 12318 source range in the file, 12320 source file missing.
package jallarix.engine.clip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jallarix.engine.QEngine;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSession;
import jallarix.engine.base.QUtils;
import jallarix.engine.base.QVideoInfo;
import jallarix.utils.QAndroidBitmapFactory;
import jallarix.utils.QBitmap;
import jallarix.utils.QRect;

public class QClip extends QSession {
    /**
     * Length of an image clip, or of a clip without source, whose time range sets none.
     */
    private static final int DEFAULT_STILL_DURATION = 3000;

    QEngine engine;
    private final List<QEffect> effects = new ArrayList<QEffect>();
    private boolean thumbnailManager = false;

    /**
     * Returns 2 without an engine or source, or when a file source cannot be read.
     */
    public int init(QEngine engine, QMediaSource source) {
        if (engine == null || source == null) {
            return 2;
        }
        if (source.getSourceType() == 0) {
            QVideoInfo info = QUtils.getVideoInfo(engine, (String) source.getSource());
            if (info == null) {
                return 2;
            }
            setProperty(12291, info);
            setProperty(12289, info.get(5) > 0 ? 1 : 2);
            setProperty(12315, info.get(8));
        }
        this.engine = engine;
        setProperty(12290, source);
        return 0;
    }

    public synchronized void unInit() {
        for (QEffect effect : effects) {
            effect.destory();
        }
        effects.clear();
        clearProperties();
        engine = null;
        thumbnailManager = false;
    }

    /**
     * Unset properties read as defaults: the source range is the whole file, the time range the
     * whole source range, the crop region (12314) the whole frame, the image mode (12313) and
     * rotation (12315) 0, the audio (12300, 12301) and reverse (12325, 12326) flags false.
     */
    @Override
    public synchronized Object getProperty(int id) {
        Object value = super.getProperty(id);
        if (value != null) {
            return value;
        }
        Object source = super.getProperty(12290);
        switch (id) {
            case 12292:
                return source == null ? null : new QRange(0, getRealVideoDuration());
            case 12318:
                QVideoInfo info = (QVideoInfo) super.getProperty(12291);
                return info == null ? null : new QRange(0, info.get(5));
            case 12314:
                return new QRect(0, 0, 10000, 10000);
            case 12313:
            case 12315:
                return 0;
            case 12300:
            case 12301:
            case 12325:
            case 12326:
                return Boolean.FALSE;
            case 12320:
                return source instanceof QMediaSource && ((QMediaSource) source).getSourceType() == 0
                        && !new File((String) ((QMediaSource) source).getSource()).exists();
            default:
                return null;
        }
    }

    /**
     * The length of the source range (12318) within the file. A clip without a media duration,
     * such as an image, lasts as long as its time range says, 3000 ms when it says nothing.
     */
    public int getRealVideoDuration() {
        QVideoInfo info = (QVideoInfo) getProperty(12291);
        int total = info == null ? 0 : info.get(5);
        if (total <= 0) {
            QRange range = (QRange) super.getProperty(12292);
            return range != null && range.get(1) > 0 ? range.get(1) : DEFAULT_STILL_DURATION;
        }
        QRange source = (QRange) getProperty(12318);
        int start = Math.max(0, Math.min(source.get(0), total));
        int length = source.get(1);
        if (length < 0 || start + length > total) {
            length = total - start;
        }
        return length;
    }

    /**
     * dst takes copies of the properties and effects.
     */
    public synchronized int duplicate(QClip dst) {
        if (dst == null) {
            return 2;
        }
        dst.engine = engine;
        dst.copyProperties(this);
        for (QEffect effect : effects) {
            dst.effects.add(effect.copy());
        }
        return 0;
    }

    /**
     * Returns 2 for a missing or uncreated effect, 1 when the clip already holds it.
     */
    public synchronized int insertEffect(QEffect effect) {
        if (effect == null || !effect.created) {
            return 2;
        }
        if (effects.contains(effect)) {
            return 1;
        }
        effects.add(effect);
        return 0;
    }

    /**
     * Returns 2 when the clip does not hold the effect.
     */
    public synchronized int removeEffect(QEffect effect) {
        return effects.remove(effect) ? 0 : 2;
    }

    /**
     * Effects are counted in the order they were inserted. Group -1 matches every group.
     */
    public synchronized int getEffectCountByGroup(int trackType, int groupId) {
        int count = 0;
        for (QEffect effect : effects) {
            if (effect.trackType == trackType && (groupId == -1 || effect.groupId == groupId)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Null when the index is outside the group.
     */
    public synchronized QEffect getEffectByGroup(int trackType, int groupId, int index) {
        for (QEffect effect : effects) {
            if (effect.trackType == trackType && (groupId == -1 || effect.groupId == groupId) && index-- == 0) {
                return effect;
            }
        }
        return null;
    }

    /**
     * Returns 2 for a non-positive size or a clip without source.
     */
    public int createThumbnailManager(int width, int height, int thumbnailType, boolean fastMode, boolean useFor4K) {
        return createThumbnailManager(width, height, thumbnailType, useFor4K);
    }

    public int createThumbnailManager(int width, int height, int thumbnailType, boolean useFor4K) {
        if (width <= 0 || height <= 0 || getProperty(12290) == null) {
            return 2;
        }
        thumbnailManager = true;
        return 0;
    }

    public void destroyThumbnailManager() {
        thumbnailManager = false;
    }

    /**
     * Draws the source's picture at the clip time, stretched over the bitmap: the image, or the
     * video frame Android's MediaMetadataRetriever gives; black when it gives none (audio only).
     * Returns 2 without a thumbnail manager or with a missing or recycled bitmap.
     */
    public int getThumbnail(QBitmap bitmap, int timestamp, boolean accurate) {
        if (!thumbnailManager || bitmap == null || bitmap.isRecycled()) {
            return 2;
        }
        Object source = getProperty(12290);
        String path = source instanceof QMediaSource && ((QMediaSource) source).getSourceType() == 0
                ? (String) ((QMediaSource) source).getSource() : null;
        Bitmap frame = null;
        if (path != null && Integer.valueOf(2).equals(getProperty(12289))) {
            frame = BitmapFactory.decodeFile(path);
        } else if (path != null) {
            QRange range = (QRange) getProperty(12292);
            long time = ((QRange) getProperty(12318)).get(0) + Math.max(0, range.get(0)) + Math.max(0, timestamp);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                frame = retriever.getFrameAtTime(time * 1000, accurate ? MediaMetadataRetriever.OPTION_CLOSEST
                        : MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (RuntimeException e) {
                frame = null;
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Bitmap target = QAndroidBitmapFactory.createBitmapFromQBitmap(bitmap, true);
        target.eraseColor(Color.BLACK);
        if (frame != null) {
            new Canvas(target).drawBitmap(frame, null, new Rect(0, 0, target.getWidth(), target.getHeight()), null);
            frame.recycle();
        }
        return 0;
    }

    public int getKeyframe(QBitmap bitmap, int timestamp, boolean accurate, int mode) {
        return getThumbnail(bitmap, timestamp, accurate);
    }
}
