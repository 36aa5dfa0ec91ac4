/*
 * Plays an MP4 from a local path, URI or network stream through ExoPlayer, using one video and one
 * audio renderer that draw to a Surface. Callers set the surface and listener, call prepare with
 * the path, then drive playback with start, pause, seekTo and stop. Most of these delegate to a
 * PlayerControl that wraps the same player instance. Network paths are read through OkHttp behind
 * an on-disk LRU cache, and bandwidth samples are reported on the main thread.
 */
package com.dordeno.camdy.common.videoplayer;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.extractor.Extractor;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer.upstream.cache.SimpleCache;
import com.google.android.exoplayer.util.PlayerControl;
import com.google.android.exoplayer.util.Predicate;
import com.google.android.exoplayer.util.Util;
import com.dordeno.jallarix.common.CommonConfigure;
import com.dordeno.jallarix.common.FileUtils;
import com.squareup.okhttp.OkHttpClient;
import com.jallarix.api.internal.util.HttpUtil;

import java.io.File;

@SuppressWarnings("deprecation")
public class ExoVideoPlayer implements IVideoPlayer {
	static final String TAG = ExoVideoPlayer.class.getSimpleName();

	/**
	 * Must equal the number of renderers passed to player.prepare, which is one video and one
	 * audio renderer.
	 */
	static final private int RENDERER_COUNT = 2;
	/**
	 * Milliseconds of media buffered before playback starts; the next constant is the amount
	 * needed to resume after a stall.
	 */
	static final private int MIN_BUFFER_MS = 800;
	static final private int MIN_REBUFFER_MS = 1000;
	static final private int BUFFER_SEGMENT_SIZE = 64 * 1024;
	/**
	 * With 64 KiB segments, the sample buffer is capped at 256 × 64 KiB = 16 MiB.
	 */
	static final private int BUFFER_SEGMENT_COUNT = 256;
	/**
	 * 100 × 1024 × 1024 = 104,857,600 bytes; once the streaming cache would grow past this, the
	 * LRU evictor drops the least recently used data.
	 */
	static final private int CACHE_MAX_BYTES = 100 * 1024 * 1024;

	boolean prepared;
	IVideoPlayerListener listener;
	private Surface mSurface;
	private OkHttpClient httpClient = new OkHttpClient();
	private Context mContext;
	private final Handler mHandler;
	private final DefaultBandwidthMeter bandwidthMeter;
	private ExoPlayer.Listener playerListener = new ExoPlayerListener(this);
	/**
	 * Built when the field is initialised, so the constructor can attach the listener and
	 * PlayerControl straight away.
	 */
	ExoPlayer player = ExoPlayer.Factory.newInstance(RENDERER_COUNT, MIN_BUFFER_MS, MIN_REBUFFER_MS);
	private PlayerControl playerControl;

	public ExoVideoPlayer(Context context) {
		player.addListener(playerListener);
		playerControl = new PlayerControl(player);

		this.mContext = context;

		// A main-looper handler, so bandwidth events from the meter arrive on the UI thread.
		mHandler = new Handler(Looper.getMainLooper());

		bandwidthMeter = new DefaultBandwidthMeter(mHandler, new ExoBandwidthListener(this));
	}

	@Override public void init() {

	}

	@Override public void release() {
		player.release();
	}

	@Override public void setListener(IVideoPlayerListener listener) {
		this.listener = listener;
	}

	/**
	 * Builds a fresh source and renderer chain for path on every call and hands it to the shared
	 * player. mSurface must already be set, because it is sent to the video renderer only here.
	 */
	@Override public void prepare(String path) {
		prepared = false;

		Util.getUserAgent(mContext, "ExoPlayerDemo");
		DataSource dataSource;
		// Only these four scheme prefixes take the cached OkHttp route; anything else, such as a
		// file path or content URI, goes to DefaultUriDataSource.
		if (path.startsWith("http://")
				|| path.startsWith("https://")
				|| path.startsWith("rtsp://")
				|| path.startsWith("rtmp://")) {
			// Network streams go through an on-disk LRU cache
			final File path2 = new File(CommonConfigure.getAppCacheDir(), "streaming");
			// The directory has to exist before SimpleCache is built on it.
			FileUtils.createMultilevelDirectory(path2.getAbsolutePath());
			SimpleCache streamingCache = new SimpleCache(path2.getAbsoluteFile(),
					new LeastRecentlyUsedCacheEvictor(CACHE_MAX_BYTES));

			// Replaces the client's default DNS lookup with the resolver from HttpUtil.
			httpClient.setDns(HttpUtil.createOkHttpDns());

			// Passing bandwidthMeter as the transfer listener lets each download feed the
			// bandwidth estimate.
			OkHttpDataSource httpSource = new OkHttpDataSource(httpClient, "ExoPlayer", (Predicate) null, bandwidthMeter);
			// With both flags false, reads do not block while another reader is writing the same
			// span, and the cache is not bypassed after an error.
			dataSource = new HttpCacheDataSource(streamingCache, httpSource, false, false);

		} else {
			dataSource = new DefaultUriDataSource(mContext, "ExoPlayer");
		}

		DefaultAllocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);
		// Only the MP4 extractor is offered, so other containers cannot be parsed.
		ExtractorSampleSource sampleSource = new ExtractorSampleSource(
				Uri.parse(path), dataSource, allocator, BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE,
				new Extractor[] { new Mp4Extractor() });

		MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(mContext,
				sampleSource, MediaCodecSelector.DEFAULT,
				MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);

		MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource,
				MediaCodecSelector.DEFAULT);

		player.prepare(videoRenderer, audioRenderer);
		// Delivers whatever surface setSurface stored; a surface set after this point reaches the
		// renderer only on the next prepare.
		player.sendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, mSurface);
	}

	@Override public void start() {
		playerControl.start();
	}

	@Override public void pause() {
		playerControl.pause();
	}

	@Override public void stop() {
		player.stop();
	}

	/**
	 * Behaves exactly like stop, leaving the player idle until prepare is called again.
	 */
	@Override public void reset() {
		player.stop();
	}

	/**
	 * onSeekComplete fires as soon as the seek is requested, before the player has buffered at the
	 * new position.
	 */
	@Override public void seekTo(int msec) {
		playerControl.seekTo(msec);
		if (null != listener) {
			listener.onSeekComplete();
		}
	}

	/**
	 * Only stores the surface; it is not forwarded to the player here.
	 */
	@Override public void setSurface(Surface surface) {
		this.mSurface = surface;
	}

	@Override public boolean isPlaying() {
		return playerControl.isPlaying();
	}

	/**
	 * Position and duration are in milliseconds, as reported by PlayerControl.
	 */
	@Override public int getCurrentPosition() {
		return playerControl.getCurrentPosition();
	}

	@Override public int getDuration() {
		return playerControl.getDuration();
	}
}
