/*
 * Play-button handler that reads the row position from the button's tag and toggles playback for
 * that row through the explorer.
 */
package com.dordeno.jallarix.videoeditor.explorer;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.jallarix.common.LogUtils;

class PlayButtonClickListener implements android.view.View.OnClickListener {
    final MusicExplorerV4 explorer;

    PlayButtonClickListener(MusicExplorerV4 explorer) {
        this.explorer = explorer;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        LogUtils.i("MusicExplorer", "mOnPlayBtnClickListener onClick in");
        // While playLocked is set, clicks are ignored.
        if (this.explorer.playLocked) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // The tag must hold an Integer; a missing tag would throw here.
        int postioin = ((Integer) view.getTag()).intValue();
        // A different row stops current playback before starting the new one. The same row
        // toggles: it stops if playing and starts again otherwise.
        if (postioin != this.explorer.playingIndex) {
            this.explorer.stopPlayback();
            this.explorer.playPosition(postioin);
        } else if (this.explorer.player.isPlaying()) {
            this.explorer.stopPlayback();
        } else {
            this.explorer.playPosition(postioin);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
