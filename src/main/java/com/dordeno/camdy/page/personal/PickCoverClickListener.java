/*
 * Handles clicks on three views of the cover-picking screen. The preview area pauses the player.
 * The back button pauses it and finishes the activity. The save button starts a CoverSaveTask at
 * the player's current time behind a modal progress dialog. Fast repeated clicks are dropped.
 */
package com.dordeno.camdy.page.personal;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.DialogueUtils;

class PickCoverClickListener implements View.OnClickListener {
    private final PickCoverActivity activity;

    PickCoverClickListener(PickCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Cleared before the double-click check, so even a dropped click ends the seeking state.
        activity.isUserSeeking = false;
        if (ComUtil.isFastDoubleClick()) {
            // Exit is called before this early return so every enter call has a matching exit.
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        if (v.equals(activity.mFakePreviewLayout)) {
            if (null != activity.mXYMediaPlayer) {
                activity.mXYMediaPlayer.pause();
            }
        } else if (v.equals(activity.backButton)) {
            if (null != activity.mXYMediaPlayer) {
                activity.mXYMediaPlayer.pause();
            }
            activity.finish();
        } else if (v.equals(activity.saveButton)) {
            // Stays 0 when there is no player, so the save task then gets time 0.
            int time = 0;
            if (null != activity.mXYMediaPlayer) {
                time = activity.mXYMediaPlayer.getCurrentPlayerTime();
            }
            // Without a storyboard, no dialog is shown and nothing is saved.
            if (activity.mStoryBoard != null) {
                DialogueUtils.showModalProgressDialogue(activity, R.string.jallarix_str_com_wait_tip,
                        null);
                activity. new CoverSaveTask(activity.mStoryBoard.getDataClip(), activity.mStreamSize, activity.coverSavePath, time).execute();
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
