/*
 * Reacts when asynchronous preparation finishes. It moves the owner to the prepared state, gives
 * the view the duration for its time display and notifies the callback. Then it sizes the texture
 * view from the requested width and the source's aspect ratio. Sizing is skipped unless both
 * requested dimensions are positive. If the player reports a zero dimension, the requested size is
 * used unchanged.
 */
package com.dordeno.camdy.common;

import android.media.MediaPlayer;

import com.dordeno.jallarix.common.LogUtils;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoMgrEx owner;

    PreparedListener(VideoMgrEx videoMgrEx) {
        this.owner = videoMgrEx;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            LogUtils.i("VideoMgrEx ", "Media Player onPrepared ");
            owner.playerState = VideoMgrEx.PLAYER_STATE_PREPARED;
            owner.videoView.setTotalTime(mediaPlayer.getDuration());
            owner.videoView.initTimeTextWidth(mediaPlayer.getDuration());
            if (owner.callback != null) {
                owner.callback.onVideoPrepared(mediaPlayer);
            }

            if (owner.videoWidth > 0 && owner.videoHeight > 0) {
                int tempVideoHeight, tempVideoWidth, textureHeight, textureWidth;
                tempVideoHeight = mediaPlayer.getVideoHeight();
                tempVideoWidth = mediaPlayer.getVideoWidth();
                if (tempVideoHeight == 0 || tempVideoWidth == 0) {
                    //视频宽高为0时使用设定的尺寸
                    owner.videoView.setTextureViewSize(owner.videoWidth, owner.videoHeight);
                } else {
                    // Either branch keeps the requested width and scales the height by the
                    // source's aspect ratio: width 1080 with a 1920x1080 source gives
                    // 1080*1080/1920 = 607 after integer division.
                    if (owner.videoWidth > owner.videoHeight) {
                        textureWidth = owner.videoWidth;
                        textureHeight = owner.videoWidth * mediaPlayer.getVideoHeight() / mediaPlayer.getVideoWidth();
                    } else {
                        textureWidth = owner.videoWidth;
                        textureHeight = owner.videoWidth * mediaPlayer.getVideoHeight() / mediaPlayer.getVideoWidth();
                    }
                    owner.videoView.setTextureViewSize(textureWidth, textureHeight);
                }

            }
        }
    }
}
