/*
 * Positive-button handler for the non-wifi confirmation dialog that message 1 of
 * VideoShowMessageHandler builds; onClick repeats that message's start-playback steps on the
 * activity reached through the handler, from filling the pager to starting the barrage.
 */
package com.dordeno.camdy.page.videoshow;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class ContinuePlayCallback
    implements MaterialDialog.SingleButtonCallback
{

    final VideoShowMessageHandler handler;

    ContinuePlayCallback(VideoShowMessageHandler messageHandler)
    {
        handler = messageHandler;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action)
    {
        handler.activity.videoPager.setPagerList(handler.activity.mVideoList, handler.activity.mPagerListener);
        handler.activity.videoPager.setCurrentItem(handler.activity.index);
        handler.activity.videoPager.playFirstVideo(handler.activity.index);
        handler.activity.danmakuView.show();
        handler.activity.mBarrageController.start();
        // Message 2 then binds and plays the video at index.
        handler.activity.mHandler.sendEmptyMessage(2);
    }
}
