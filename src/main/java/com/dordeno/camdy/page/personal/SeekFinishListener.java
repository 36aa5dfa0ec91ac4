/*
 * Relays a player seek thread's finish event to the edit activity, calling its onTrickSeekFinish
 * hook before setting bTrickSeekFinish.
 */
package com.dordeno.camdy.page.personal;

import com.dordeno.jallarix.videoeditor.framework.PlayerSeekThread;

class SeekFinishListener implements PlayerSeekThread.OnSeekListener {

    final BaseEditActivity editActivity;

    SeekFinishListener(BaseEditActivity activity) {
        editActivity = activity;
    }

    @Override
    public void onSeekFinish() {
        editActivity.onTrickSeekFinish();
        // Set only after the hook returns, so the hook still sees the previous flag value.
        editActivity.bTrickSeekFinish = true;
    }

}
