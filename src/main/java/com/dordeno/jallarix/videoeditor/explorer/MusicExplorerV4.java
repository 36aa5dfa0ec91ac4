/*
 * Runs an audio picker on the main thread around one MediaPlayer and a list copied from
 * MediaManager. A scan result arrives in onNotify, which stops playback, refills mediaList and
 * clears the selection. selectPosition sets the trim range to the whole track, and the next
 * getAdapterView gives that row a RangeSeekBarV4, kept in progressView. playPosition resets the
 * player and prepares the file asynchronously; onPlayerPrepared seeks to the trim start for the
 * selected row, starts, and begins polling. onProgress then polls every PROGRESS_INTERVAL ms,
 * moves the bar and stops at the trim end. playingIndex and selectedIndex index into mediaList and
 * use -1 for none.
 */
package com.dordeno.jallarix.videoeditor.explorer;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.videoeditor.widget.RangeSeekBarV4;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the music on the device to pick one: each row plays or stops its music, a tap selects the
 * row and tells the explorer listener, and the selected row shows a bar to trim the music to a
 * range, which its playback keeps to while the bar shows the play position.
 */
public class MusicExplorerV4 extends Explorer implements MediaManager.OnNotifyListener {
    private static final String TAG = "MusicExplorer";
    static final int MSG_PLAY_POSITION = 1001;
    static final int MSG_RESET_PROGRESS = 1002;
    static final int MSG_STOP = 1003;
    static final int MSG_PAUSE = 1004;
    static final int MSG_PROGRESS = 1005;
    /**
     * Milliseconds between position polls while playing.
     */
    private static final int PROGRESS_INTERVAL = 100;

    final List<MediaItem> mediaList = new ArrayList<MediaItem>();
    final Handler handler = new ExplorerHandler(this);
    MediaPlayer player;
    /**
     * Row being played, or -1; set before prepareAsync and reset to -1 on a failed start or a
     * stop.
     */
    int playingIndex = -1;
    private int selectedIndex = -1;
    boolean playLocked = false;
    boolean retryOnError = true;
    boolean skipNextClick = false;
    boolean wasPlaying = false;
    boolean isMusicTrimed = false;
    /**
     * Trim range of the selected row in ms; maxValue 0 means no end limit in onProgress.
     */
    int minValue = 0;
    int maxValue = 0;
    /**
     * Bar of the selected row, set each time that row's view is built and cleared when the
     * selection changes.
     */
    RangeSeekBarV4<Integer> progressView;
    private MediaManager mMediaManager;
    private BaseAdapter mAdapter;

    @Override
    public boolean init(Activity activity, OnExplorerListener listener, int userMode, int type, int displayType,
            int resId, Object input) throws IOException {
        super.init(activity, listener, userMode, type, displayType, resId, input);
        // Adapter and manager exist before resetData, since the scan needs mMediaManager and its
        // result uses mAdapter.
        mAdapter = new ExplorerAdapter(activity);
        mMediaManager = new MediaManager(activity, this);
        player = new MediaPlayer();
        player.setOnPreparedListener(new PlayerPreparedListener(this));
        player.setOnErrorListener(new PlayerErrorListener(this));
        resetData();
        return true;
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void resetData() throws IOException {
        if (mMediaManager != null) {
            mMediaManager.scan(MediaManager.MEDIA_TYPE_AUDIO);
        }
    }

    @Override
    public void onNotify(int what, int arg1, int arg2, int arg3, Object obj, int arg4) {
        if (what != MediaManager.MSG_SCAN_DONE) {
            return;
        }
        // Stops playback first, because playingIndex points into the list about to be replaced.
        stopPlayback();
        mediaList.clear();
        for (int i = 0; i < mMediaManager.getCount(); i++) {
            mediaList.add(mMediaManager.getItem(i));
        }
        // A new scan clears the selection; the trim values stay until the next selectPosition.
        selectedIndex = -1;
        mAdapter.notifyDataSetChanged();
        if (mExplorerListener != null) {
            mExplorerListener.showEmptyHint(mediaList.isEmpty());
        }
    }

    @Override
    int getAdapterCount() {
        return mediaList.size();
    }

    @Override
    View getAdapterView(int position, View convertView, ViewGroup parent, Context context) {
        // A new row is built on every call; convertView is not reused.
        MediaItem item = mediaList.get(position);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        LinearLayout line = new LinearLayout(context);
        TextView title = new TextView(context);
        title.setText(item.title != null ? item.title : new File(item.path).getName());
        line.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageButton play = new ImageButton(context);
        // Shows pause only on the row that is playing and only while the player is actually
        // playing, so a row still preparing shows play.
        play.setImageResource(position == playingIndex && player.isPlaying() ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
        play.setTag(position);
        play.setOnClickListener(new PlayButtonClickListener(this));
        line.addView(play);
        row.addView(line);
        if (position == selectedIndex) {
            // The upper bound is at least 1, so a track with duration 0 still gets a non-empty
            // range.
            RangeSeekBarV4<Integer> bar = new RangeSeekBarV4<Integer>(0, Math.max(item.duration, 1), context);
            bar.setOnRangeSeekBarChangeListener(new TrimSeekListener(this));
            row.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Pointing progressView at the newly built bar lets onProgress and stopPlayback update
            // the bar that is on screen.
            progressView = bar;
        }
        row.setOnClickListener(new ItemClickListener(this, position));
        return row;
    }

    /**
     * Selects the row: its whole music is the range until it is trimmed.
     */
    void selectPosition(int position) {
        if (position < 0 || position >= mediaList.size()) {
            return;
        }
        MediaItem item = mediaList.get(position);
        // Selecting resets the trim to the whole track: for a 180000 ms track, minValue is 0 and
        // maxValue is 180000.
        selectedIndex = position;
        isMusicTrimed = false;
        minValue = 0;
        maxValue = item.duration;
        // Cleared until the adapter rebuilds the row with its new bar.
        progressView = null;
        mAdapter.notifyDataSetChanged();
        if (mExplorerListener != null) {
            mExplorerListener.onAudioItemClick(position, item.path, new File(item.path).getParent(),
                    item.duration, position);
        }
    }

    void playPosition(int position) {
        if (position < 0 || position >= mediaList.size()) {
            return;
        }
        playingIndex = position;
        // The adapter is refreshed at once, before preparation ends, so the row's icon is updated
        // again in onPlayerPrepared.
        playPath(mediaList.get(position).path);
        mAdapter.notifyDataSetChanged();
    }

    void playPath(String path) {
        // Cancels the running poll so it cannot act on the previous file.
        handler.removeMessages(MSG_PROGRESS);
        try {
            // reset is needed before setDataSource, which MediaPlayer accepts only in the idle
            // state.
            player.reset();
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            LogUtils.e(TAG, "playPath " + path + ": " + e.getMessage());
            // With playingIndex at -1, a later onPlayerPrepared does nothing.
            playingIndex = -1;
        }
    }

    /**
     * The selected row plays from its trimmed start.
     */
    void onPlayerPrepared() {
        // A stop or failure after prepareAsync leaves playingIndex at -1, so the prepared file is
        // not started.
        if (playingIndex < 0) {
            return;
        }
        // Only the selected row honours the trim start. With a trim of 5000–20000 ms it seeks to
        // 5000 here, and onProgress stops it once the position reaches 20000.
        if (playingIndex == selectedIndex && minValue > 0) {
            player.seekTo(minValue);
        }
        player.start();
        handler.sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_INTERVAL);
        mAdapter.notifyDataSetChanged();
    }

    void stopPlayback() {
        handler.removeMessages(MSG_PROGRESS);
        if (player != null) {
            try {
                // A player in the error state can throw IllegalStateException here; it is logged
                // and the stop still clears the state below.
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException e) {
                LogUtils.e(TAG, "stop: " + e.getMessage());
            }
        }
        playingIndex = -1;
        if (progressView != null) {
            // -1 is the same value MSG_RESET_PROGRESS gives the bar.
            progressView.setProgressValue(-1);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void onProgress() {
        // A paused or stopped player ends the polling loop, since no new message is scheduled.
        if (player == null || !player.isPlaying()) {
            return;
        }
        int position = player.getCurrentPosition();
        // Playback of the selected row ends at the trim end; other rows play to their natural end.
        if (playingIndex == selectedIndex && maxValue > 0 && position >= maxValue) {
            stopPlayback();
            return;
        }
        if (playingIndex == selectedIndex && progressView != null) {
            progressView.setProgressValue(position);
        }
        handler.sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_INTERVAL);
    }

    @Override
    public void hide() {
        stopPlayback();
    }

    @Override
    public void show() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void reset() {
        stopPlayback();
        selectedIndex = -1;
        progressView = null;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void destroy() {
        stopPlayback();
        // Removes every pending message, not just progress, before releasing the player, so no
        // handler message touches the released player.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            // Nulling the player makes the null checks in stopPlayback, onProgress and the pause
            // case treat it as gone.
            player = null;
        }
    }

    private static class ExplorerHandler extends Handler {
        private final MusicExplorerV4 explorer;

        ExplorerHandler(MusicExplorerV4 explorer) {
            super(Looper.getMainLooper());
            this.explorer = explorer;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAY_POSITION:
                    // arg1 is the row index to play; playPosition ignores values outside the list.
                    explorer.playPosition(msg.arg1);
                    break;
                case MSG_RESET_PROGRESS:
                    if (explorer.progressView != null) {
                        explorer.progressView.setProgressValue(-1);
                    }
                    break;
                case MSG_STOP:
                    explorer.stopPlayback();
                    break;
                case MSG_PAUSE:
                    if (explorer.player != null && explorer.player.isPlaying()) {
                        // Pausing ends the polling loop at the next onProgress, because the player
                        // is no longer playing.
                        explorer.player.pause();
                    }
                    break;
                case MSG_PROGRESS:
                    explorer.onProgress();
                    break;
                default:
                    break;
            }
        }
    }
}
