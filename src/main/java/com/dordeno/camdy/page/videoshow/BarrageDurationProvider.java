/*
 * Supplies BarrageDisplayMgr with the current playback position by reading it from the activity's
 * videoPager on each call, so barrage timing follows the playing video.
 */
package com.dordeno.camdy.page.videoshow;

import com.dordeno.camdy.page.videoshow.danmaku.BarrageDisplayMgr;

class BarrageDurationProvider implements BarrageDisplayMgr.BarrageDisplayMgrListener {

    final VideoShowActivity videoShowActivity;

    BarrageDurationProvider(VideoShowActivity videoShowActivity) {
        this.videoShowActivity = videoShowActivity;
    }

    @Override
    public int getVideoCurDuration() {
        return videoShowActivity.videoPager.getCurVideoPosition();
    }
}
