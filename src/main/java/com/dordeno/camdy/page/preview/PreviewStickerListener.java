/*
 * Connects sticker and subtitle events from the preview overlay to the preview activity. The main
 * path, onStickerApply, gives each new sticker a play range and records it in the bubble or paster
 * range map and effect list. It applies each sticker to the storyboard at an index after all
 * existing effects, then resets the play range to the full storyboard and rebuilds the player.
 * Cancel resets the layer view, a download trigger decodes the template id and starts a download,
 * and delete, effect and tap events are passed to the activity; several callbacks are empty.
 */
package com.dordeno.camdy.page.preview;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.dordeno.camdy.common.UmengVideoInfo;
import com.dordeno.camdy.listeners.OnStickerListener;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.common.ui.widgets.scalewidget.ScaleRotateViewV4;
import com.dordeno.jallarix.template.TemplateInfoMgr;
import com.dordeno.jallarix.videoeditor.manager.SvgTextManager;
import com.dordeno.jallarix.videoeditor.model.EffectInfoModel;
import com.dordeno.jallarix.videoeditor.util.TextEffectParams;

import java.util.List;

import jallarix.engine.base.QRange;

class PreviewStickerListener implements OnStickerListener {
    final PreviewActivity activity;

    PreviewStickerListener(PreviewActivity pa) {
        activity = pa;
    }

    @Override
    public void onSubtitleApply(TextEffectParams textEffectParams) {

    }

    @Override
    public void onStickerApply(List<TextEffectParams> paramsList) {
        // Needs a layer view, a player and a surface size; with an empty list nothing is applied
        // and the sticker count is not incremented.
        if (paramsList == null || paramsList.isEmpty() || activity.layerView == null
                || activity.mXYMediaPlayer == null || null == activity.mSurfaceSize) {
            return;
        }
        // New effects are indexed after every existing bubble and paster effect: with 2 bubbles
        // and 1 paster, the list's items get storyboard indexes 3, 4 and so on.
        int nEffectIdx = activity.bubbleEffects.size() + activity.pasterEffects.size();
        for (int i = 0; i < paramsList.size(); i++) {
            TextEffectParams param = paramsList.get(i);
            if (param == null)
                continue;
            // The tag is expected to be a StickerParamTest; it decides bubble versus paster and
            // whether this is an edit of an already applied effect.
            StickerParamTest paramTest = (StickerParamTest) param.getTagValue();
            Rect relativeRect = SvgTextManager.getRelativeRect(param.getmTextRect(),
                    activity.mPreviewSize.width, activity.mPreviewSize.height);
            int curPos = activity.mXYMediaPlayer.getCurrentPlayerTime();
            // A fresh sticker starts at the current player time with a length of 3000: at time
            // 5000 the range is start 5000, length 3000.
            QRange range = new QRange(curPos, 3000);
            int index = paramTest.getEffectIndex();
            // An edit of an already applied effect keeps its stored range from the matching map
            // when one exists, so re-applying it doesn't move it to the current time.
            if (paramTest.isEditApplied()) {
                QRange originRange;
                if (paramTest.isBubbleTemplate()) {
                    originRange = activity.bubbleRanges.get(index);
                } else {
                    originRange = activity.pasterRanges.get(index);
                }
                if (originRange != null) {
                    range.set(0, originRange.get(0));
                    range.set(1, originRange.get(1));
                }

            }
            param.setmTextRangeStart(range.get(0));
            param.setmTextRangeLen(range.get(1));
            // A new sticker is keyed by its position in this list, while an edit keeps its
            // original effect index as the map key.
            if (!paramTest.isEditApplied()) {
                index = i;
            }
            if (paramTest.isBubbleTemplate()) {
                activity.bubbleRanges.append(index, range);
            } else {
                activity.pasterRanges.append(index, range);
            }

            // When applying the effect returns 0, the player seeks back to the captured time so it
            // shows the frame where the sticker was placed.
            if (activity.applyStickerEffect(activity.mStoryBoard, param,
                    relativeRect, nEffectIdx + i) == 0 && activity.mXYMediaPlayer != null) {
                activity.mXYMediaPlayer.seek(curPos);
            }
            if (paramTest.isBubbleTemplate()) {
                activity.bubbleEffects.add(param);
            } else {
                activity.pasterEffects.add(param);
            }
        }
        LogUtils.d(PreviewActivity.TAG + "onStickerApply", "applied bubble effect length : "
                + activity.bubbleEffects.size());
        LogUtils.d(PreviewActivity.TAG + "onStickerApply", "applied paster effect length : "
                + activity.pasterEffects.size());
        if (activity.mXYMediaPlayer != null) {
            // After all stickers are applied, the play range is widened to the whole storyboard
            // before the player is rebuilt.
            activity.mXYMediaPlayer.setPlayRange(0, activity.mStoryBoard.getDuration());
            activity.rebuildPlayer(-1);
        }
        // Counted once per call, not once per sticker, and pushed to the shared video-info
        // singleton.
        activity.previewStickerCount++;
        UmengVideoInfo.getInstance().setPreviewStickerCount(activity.previewStickerCount);
    }

    @Override
    public void onSubtitleCancel(boolean bError) {
        // Cancelling returns the layer view to mode 0, resets its state, signals the layer handler
        // and clears the pending template id.
        activity.setLayerViewMode(0);
        activity.resetLayerViewState();
        activity.layerHandler.sendEmptyMessage(10601);

        if (bError == true) {
            UserBehaviorLog.reportError(activity, "sticker bitmap is too big to create.");
        }
        activity.currentTtid = -1L;
    }

    @Override
    public void onMissionTriggered(EffectInfoModel effectInfoModel) {

    }

    @Override
    public void onDownloadTriggered(TemplateInfoMgr.TemplateInfo templateInfo) {
        if (templateInfo != null) {
            // Long.decode accepts decimal, hex with 0x or #, and octal with a leading 0; a string
            // it cannot parse throws NumberFormatException.
            activity.currentTtid = Long.decode(templateInfo.ttid);
            activity.downloadTemplate(activity.currentTtid);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return activity.handleSingleTap(event);
    }

    @Override
    public void onEffectModified() {
    }

    @Override
    public void onEffectDelete(ScaleRotateViewV4 view) {
        activity.deleteSelectedEffect();
    }

    @Override
    public void onEffectApply(String effectPath) {

    }

    @Override
    public void onFXApply(String poItemInfo) {
        activity.applyFx(poItemInfo, false);
    }

    @Override
    public void onDelBtnClick() {
        // Deleting pauses playback if it is running; a paused or absent player is left alone.
        if ((activity.mXYMediaPlayer != null) && (activity.mXYMediaPlayer.isPlaying()) == true) {
            activity.mXYMediaPlayer.pause();
        }
    }
}
