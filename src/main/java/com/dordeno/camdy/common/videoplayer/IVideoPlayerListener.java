/*
 * Callbacks through which a player reports preparation, errors, seeks and completion.
 */
package com.dordeno.camdy.common.videoplayer;

public interface IVideoPlayerListener {

	void onCompletion();

	void onPrepared(IVideoPlayer player);

	void onError(String error);

	void onInfo();

	void onSeekComplete();
}
