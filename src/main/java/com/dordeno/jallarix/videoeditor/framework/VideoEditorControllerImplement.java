/*
 * Wraps one storyboard and forwards clip, theme, resolution, playback-stream and background-music
 * operations to the UtilFuncs and Utils helpers. Most methods return false, zero or null when the
 * storyboard is null instead of calling through. The background-music effect list is read once in
 * the constructor and re-read only when updateBGMEffect's validation succeeds. Clip insertion
 * checks the path first, builds a clip, applies an optional trim, then inserts it and releases the
 * clip if insertion fails.
 */
package com.dordeno.jallarix.videoeditor.framework;

import android.text.TextUtils;

import com.dordeno.jallarix.common.MSize;
import com.dordeno.jallarix.common.MediaFileUtils;
import com.dordeno.jallarix.common.model.Range;
import com.dordeno.jallarix.videoeditor.cache.ClipModel;
import com.dordeno.jallarix.videoeditor.cache.EffectDataModel;
import com.dordeno.jallarix.videoeditor.util.UtilFuncs;
import com.dordeno.jallarix.videoeditor.util.Utils;

import java.util.ArrayList;

import jallarix.engine.QEngine;
import jallarix.engine.base.QDisplayContext;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;

public class VideoEditorControllerImplement implements IVideoEditorController {
    /**
     * Cached background-music effects of the storyboard; stays null when the controller is built
     * with a null storyboard.
     */
    private ArrayList<EffectDataModel> bgmEffects;
    private QStoryboard storyboard;

    public VideoEditorControllerImplement(QStoryboard storyboard) {
        this.storyboard = storyboard;
        if (this.storyboard != null) {
            this.bgmEffects = UtilFuncs.getStoryboardBGMusicInfos(this.storyboard);
        }
    }

    /**
     * A cover is only reported when a theme is applied, and that check also returns false for a
     * null storyboard.
     */
    public boolean isCoverExist() {
        if (isThemeApplied()) {
            return UtilFuncs.isCoverExist(this.storyboard);
        }
        return false;
    }

    public int getClipCount() {
        return this.storyboard != null ? UtilFuncs.getUnRealClipCount(this.storyboard) : 0;
    }

    public ClipModel getClipModel(int index) {
        return this.storyboard != null ? UtilFuncs.createClipModel(this.storyboard, index) : null;
    }

    /**
     * isFileValid guarantees a non-null storyboard and an editable path before the engine is used
     * below. Image files get a directly created clip with its duration set to -1. Other files get
     * a temporary clip that is copied and then uninitialised, so the copy is what gets inserted.
     */
    public boolean insertClip(int index, String strPath, Range range) {
        if (!isFileValid(strPath)) {
            return false;
        }
        QClip qClip = null;
        if (MediaFileUtils.IsImageFileType(MediaFileUtils.GetFileMediaType(strPath))) {
            qClip = UtilFuncs.createClip(strPath, this.storyboard.getEngine());
            UtilFuncs.setImageClipDuration(qClip, -1);
        } else {
            QClip tmpclip = UtilFuncs.createClip(strPath, this.storyboard.getEngine());
            qClip = UtilFuncs.copyClip(tmpclip);
            if (tmpclip != null) {
                tmpclip.unInit();
            }
        }
        // The trim is skipped for a null range or when position or limit is -1. Otherwise slot 0
        // takes the start and slot 1 the length, so position 2000 with length 3000 trims to 3000
        // units starting at 2000.
        if (!(range == null || range.getmPosition() == -1 || range.getLimitValue() == -1)) {
            QRange qTrimrange = new QRange();
            qTrimrange.set(0, range.getmPosition());
            qTrimrange.set(1, range.getmTimeLength());
            qClip.setProperty(12318, qTrimrange);
        }
        // A nonzero result means the storyboard did not take the clip, so it is uninitialised here
        // before returning false.
        if (UtilFuncs.insertClip(this.storyboard, qClip, index) != 0) {
            qClip.unInit();
            return false;
        }
        return true;
    }

    public boolean delClip(int index) {
        // Negative indices are rejected without calling the helper, and only a zero result counts
        // as success.
        return this.storyboard != null && index >= 0 && UtilFuncs.deleteClip(this.storyboard, index) == 0;
    }

    public boolean changePosition(int startIndex, int endIndex) {
        boolean moved = false;
        if (this.storyboard != null) {
            // The source clip is looked up by startIndex; if none is found the method returns
            // false without moving anything.
            QClip qsrcClip = UtilFuncs.getRealClip(this.storyboard, startIndex);
            if (qsrcClip != null) {
                if (UtilFuncs.moveClip(this.storyboard, qsrcClip, endIndex) == 0) {
                    moved = true;
                }
                return moved;
            }
        }
        return false;
    }

    public boolean updateStoryBoardResolution(MSize streamSize) {
        return UtilFuncs.updateStoryboardResolution(this.storyboard, streamSize);
    }

    public boolean isThemeApplied() {
        return this.storyboard != null ? UtilFuncs.isThemeApplyed(this.storyboard) : false;
    }

    public String getAppliedThemeStyle() {
        return (String) this.storyboard.getProperty(16391);
    }

    public boolean isFileValid(String strPath) {
        return this.storyboard != null && !TextUtils.isEmpty(strPath) && UtilFuncs.checkFileEditAble(strPath, this.storyboard.getEngine()) == 0;
    }

    public QSessionStream createStoryboardStream(MSize streamSize, Object pSurface, int type, int runningMode) {
        QSessionStream sessionStream = null;
        if (!(this.storyboard == null || streamSize == null)) {
            // The stream covers the whole storyboard, from time 0 up to its current duration.
            QRange range = new QRange(0, this.storyboard.getDuration());
            QDisplayContext displayContext = Utils.getDisplayContext(streamSize.width, streamSize.height, 1, pSurface);
            sessionStream = Utils.createStream(type, this.storyboard, 0, 0, range, null, displayContext, runningMode);
        }
        return sessionStream;
    }

    public QSessionStream createClipSream(MSize streamSize, QClip dataClip, Object pSurface, int runningMode) {
        // The storyboard is checked even though the clip stream itself is built only from dataClip
        // and the display context.
        if (this.storyboard == null || streamSize == null) {
            return null;
        }
        return Utils.createClipStream(dataClip, Utils.getDisplayContext(streamSize.width, streamSize.height, 1, pSurface), runningMode);
    }

    public boolean updateBGMEffect() {
        // The cached list is re-read only when validation returns true, and the return value
        // reports whether that happened.
        if (UtilFuncs.validateBGMEffects(this.bgmEffects, this.storyboard)) {
            this.bgmEffects = UtilFuncs.getStoryboardBGMusicInfos(this.storyboard);
            return true;
        }
        return false;
    }

    public boolean isHWCodecUsed() {
        if (this.storyboard != null) {
            QEngine qEngine = this.storyboard.getEngine();
            if (qEngine != null) {
                return UtilFuncs.isHWCodecUsed(qEngine);
            }
        }
        return false;
    }

    public boolean isBGMusicSetted() {
        return UtilFuncs.isBGMusicSetted(this.storyboard);
    }

    /**
     * With a null storyboard this returns false without calling the helper.
     */
    public boolean updateBGMEffectVolMixPersent(int iseekbarProgress, int localBGMusicIndex) {
        return this.storyboard != null ? UtilFuncs.updateBGMEffectVolMixPersent(this.storyboard, iseekbarProgress, localBGMusicIndex) : false;
    }
}
