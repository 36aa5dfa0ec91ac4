// Stand-in for ExoPlayer 1.x (not served): the player hands playback on to android.media.MediaPlayer,
// which plays the Uri of the video renderer's sample source on the surface sent to that renderer.
package com.google.android.exoplayer;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays the video renderer's source Uri through one android.media.MediaPlayer per prepare, and
 * reports that player's prepared, completion and error callbacks to the listeners as state
 * changes. setPlayWhenReady starts or pauses playback only once the state is READY. ExoPlayer 1.x
 * has a buffering state and drives every renderer it is given; this stub never reports buffering
 * and ignores the audio renderer passed to prepare.
 */
public class ExoPlayer {

    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    public interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }

    public static final class Factory {
        private Factory() {
        }

        /** The renderer count and buffer sizes are MediaPlayer's business here. */
        public static ExoPlayer newInstance(int rendererCount, int minBufferMs, int minRebufferMs) {
            return new ExoPlayer();
        }
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private int bufferedPercentage;

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaCodecVideoTrackRenderer video, MediaCodecAudioTrackRenderer audio) {
        release();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (playWhenReady) {
                    mp.start();
                }
                setState(STATE_READY);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_ENDED);
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferedPercentage = percent;
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail(new ExoPlaybackException("MediaPlayer error " + what + "/" + extra));
                return true;
            }
        });
        try {
            player.setDataSource(video.context, video.source.uri);
            setState(STATE_PREPARING);
            player.prepareAsync();
        } catch (Exception e) {
            fail(new ExoPlaybackException(e.getMessage()));
        }
    }

    /** Only the video renderer's surface message is understood. */
    public void sendMessage(MediaCodecVideoTrackRenderer target, int messageType, Object message) {
        if (messageType == MediaCodecVideoTrackRenderer.MSG_SET_SURFACE && mediaPlayer != null) {
            mediaPlayer.setSurface((Surface) message);
        }
    }

    public void setPlayWhenReady(boolean play) {
        playWhenReady = play;
        if (mediaPlayer != null && state == STATE_READY) {
            if (play) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener l : listeners) {
                    l.onPlayWhenReadyCommitted();
                }
            }
        });
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    /**
     * A seek made before READY is dropped here, whereas ExoPlayer 1.x keeps it and applies it once
     * prepared.
     */
    public void seekTo(long positionMs) {
        if (mediaPlayer != null && state == STATE_READY) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    public long getCurrentPosition() {
        return mediaPlayer != null && state == STATE_READY ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mediaPlayer != null && state == STATE_READY ? mediaPlayer.getDuration() : 0;
    }

    public int getBufferedPercentage() {
        return bufferedPercentage;
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        setState(STATE_IDLE);
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = STATE_IDLE;
    }

    private void setState(int newState) {
        state = newState;
        for (Listener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, newState);
        }
    }

    private void fail(ExoPlaybackException e) {
        state = STATE_IDLE;
        for (Listener l : listeners) {
            l.onPlayerError(e);
        }
    }
}
