/*
 * Routes clicks on the preview activity's play/pause, back and finish buttons, reading and writing
 * the activity's fields directly. Each way out of onClick calls
 * NBSEventTraceEngine.onClickEventExit to pair with the enter call at the top. Play/pause does
 * mode-dependent preparation and then always asks the player to play. Finish opens the topic
 * chooser and closes the activity.
 */
package com.dordeno.camdy.page.preview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.page.personal.TopicChooseActivity;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.common.model.Range;
import com.dordeno.jallarix.videoeditor.util.TextEffectParams;

import java.util.HashMap;
import java.util.List;

class PreviewClickListener implements View.OnClickListener {

    final PreviewActivity activity;

    PreviewClickListener(final PreviewActivity previewActivity) {
        activity = previewActivity;
    }

    @Override
    public void onClick(final View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Any click clears the seeking flag, even a click that is then ignored.
        activity.isUserSeeking = false;
        // Clicks are dropped while isClickLocked is set or during a fast double click; the trace
        // exit still has to run before returning.
        if (ComUtil.isFastDoubleClick() || (activity.isClickLocked)) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }

        if (v.equals(activity.playPauseButton)) {

            HashMap<String, Object> map = new HashMap<String, Object>();
            UserBehaviorLog.onKVObject(activity, "Play_Pause_Click", map);
            activity.isPlayClicked = true;
            // With no player the click has already been logged and flagged, but nothing plays.
            if (activity.mXYMediaPlayer == null) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            // The current time and range are read before resetPlayerRange, so the end-of-range
            // check below uses the range as it was before the reset.
            int currentPlayerTime = activity.mXYMediaPlayer.getCurrentPlayerTime();
            activity.mXYMediaPlayer.getPlayerDuration();

            Range range = activity.mXYMediaPlayer.getPlayerRange();
            activity.resetPlayerRange();

            // In mode 1 saving is prepared, playback starts, sticker text params are applied and
            // the layer views are reset before the shared play call below.
            if (activity.mMode == 1) {

                activity.prepareSave(0);
                activity.mXYMediaPlayer.play();

                List<TextEffectParams> textList = activity.pasterController.prepareComPasterApply();
                if (activity.stickerApplyListener != null) {
                    activity.stickerApplyListener.onStickerApply(textList);
                }

                activity.updatePlayState(true);

                activity.resetLayerViewState();

            } else {
                // In other modes a seek can be needed only when the range covers part of the
                // storyboard.
                activity.bRangeRightPreview = false;
                if ((range != null) && (activity.mStoryBoard != null)) {
                    // The range is partial when it starts after 0 or its length differs from the
                    // storyboard duration; for example, position 0 with length 5000 on a 5000-long
                    // storyboard counts as full, and no seek happens.
                    if ((range.getmPosition() > 0) || (range.getmTimeLength() != activity.mStoryBoard.getDuration())) {
                        int limit = range.getLimitValue();
                        // At the range end, step one past it before playing
                        if (currentPlayerTime == limit) {
                            activity.mXYMediaPlayer.seek(limit + 1);
                        }
                    }
                }

                // Text params from pasterController reach stickerApplyListener before the play
                // state is updated.
                List<TextEffectParams> textList = activity.pasterController.prepareComPasterApply();
                if (activity.stickerApplyListener != null) {
                    activity.stickerApplyListener.onStickerApply(textList);
                }

                activity.updatePlayState(true);
            }

            activity.mXYMediaPlayer.play();
        } else if (v.equals(activity.backButton)) {
            activity.onBackButtonClick();
        } else if (v.equals(activity.finishButton)) {
            activity.logUserEvent("Finish_Editing_Info");

            // Finish always passes the topic category, which may be null, and adds the topic id
            // only when it is non-empty.
            Intent intent = new Intent(activity, TopicChooseActivity.class);
            Bundle bundle = new Bundle();

            bundle.putString("key_topic_category", activity.topicCategory);
            if (!TextUtils.isEmpty(activity.mTopicId)) {
                bundle.putString("key_topic_id", activity.mTopicId);
            }

            intent.putExtras(bundle);
            activity.startActivity(intent);

            // The preview activity closes right after launching the chooser, so back from the
            // chooser does not return here.
            activity.finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
