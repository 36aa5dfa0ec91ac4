/*
 * Player contract: set a surface and listener, prepare a path, then control playback; positions
 * and durations are in milliseconds.
 */
package com.dordeno.camdy.common.videoplayer;

import android.view.Surface;

public interface IVideoPlayer {

	void init();

	void release();

	void setListener(IVideoPlayerListener listener);

	void prepare(final String path);

	void start();

	void pause();

	void stop();

	void reset();

	void seekTo(final int msec);

	void setSurface(final Surface surface);

	boolean isPlaying();

	int getCurrentPosition();

	int getDuration();
}
