package com.dordeno.camdy.page.personal;

import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.jallarix.videoeditor.framework.PlayerSeekThread;
import com.dordeno.jallarix.videoeditor.framework.XYMediaPlayer;

/**
 * Base of the edit screens that scrub through their player: while the user drags, a
 * PlayerSeekThread seeks the player to the latest wanted time ("trick play").
 */
public abstract class BaseEditActivity extends BaseActivity {

    public XYMediaPlayer mXYMediaPlayer;
    public PlayerSeekThread mThreadTrickPlay;
    /**
     * False from the start of a trick play until seeking has caught up with the drag.
     */
    volatile boolean bTrickSeekFinish = true;

    /**
     * Starts a new seek thread; seekNow also seeks it to the player's current time at once.
     */
    public void startTrickPlay(boolean seekNow) {
        stopTrickPlay();
        bTrickSeekFinish = false;
        mThreadTrickPlay = new PlayerSeekThread(mXYMediaPlayer, new SeekFinishListener(this));
        mThreadTrickPlay.start();
        if (seekNow && mXYMediaPlayer != null) {
            mThreadTrickPlay.seekTo(mXYMediaPlayer.getCurrentPlayerTime());
        }
    }

    public void stopTrickPlay() {
        if (mThreadTrickPlay != null) {
            mThreadTrickPlay.finish();
            mThreadTrickPlay = null;
        }
    }

    /**
     * Called on the seek thread each time seeking has caught up with the drag.
     */
    protected void onTrickSeekFinish() {
    }
}
