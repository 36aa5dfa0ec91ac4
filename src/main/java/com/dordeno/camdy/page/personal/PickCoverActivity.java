/*
 * Lets the user pick a frame of the current project as its cover. The storyboard plays on a
 * SurfaceView through an XYMediaPlayer that is rebuilt on each surface change. Player messages
 * drive the seek bar and the time label; when playback pauses or stops, they also start a
 * ThumbDecodeTask that shows the frame at that time. CoverSaveTask decodes the chosen frame at
 * stream size, writes it to the cover file, updates the project and finishes with the result.
 * onDestroy stops the seek thread, frees the player and stream, and drops pending player messages.
 */
package com.dordeno.camdy.page.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.JallaRixApp;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.DataItemProject;
import com.dordeno.jallarix.common.DialogueUtils;
import com.dordeno.jallarix.common.ExAsyncTask;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.MSize;
import com.dordeno.jallarix.common.ProjectMgr;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.common.model.Range;
import com.dordeno.jallarix.studio.ProjectExtraInfo;
import com.dordeno.jallarix.studio.ProjectItem;
import com.dordeno.jallarix.videoeditor.framework.AdvanceTimeLineMgr4MultiEffect;
import com.dordeno.jallarix.videoeditor.framework.XYMediaPlayer;
import com.dordeno.jallarix.videoeditor.util.UtilFuncs;
import com.dordeno.jallarix.videoeditor.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jallarix.engine.base.QDisplayContext;
import jallarix.engine.base.QRange;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;

/**
 * 选择封面: plays the current project, the user stops it or drags to the frame wanted, and save
 * writes that frame as the cover. The file is the extra key_cover_path when given, else the
 * project's cover (or "project name"_cover.jpg). On success the project records the cover and its
 * time, and the result is RESULT_OK with key_cover_path holding the file.
 */
public class PickCoverActivity extends BaseEditActivity implements SurfaceHolder.Callback {
    static final String TAG = "PickCoverActivity";

    /**
     * Both the optional input extra and the result extra use this key.
     */
    private static final String KEY_COVER_PATH = "key_cover_path";
    /**
     * Fallback stream size when neither the project nor the storyboard gives a usable one.
     */
    private static final int THUMB_WIDTH = 480;
    private static final int THUMB_HEIGHT = 640;

    View backButton, saveButton, mFakePreviewLayout;
    private ImageView coverImage;
    private TextView timeText;
    private SeekBar seekBar;
    private QSessionStream mStream;
    private AdvanceTimeLineMgr4MultiEffect mTimelineMgr;
    /**
     * Created with the field so it exists before surfaceChanged builds the player.
     */
    private Handler mPlayerHandler = new PlayerHandler(this);

    QStoryboard mStoryBoard;
    MSize mStreamSize;
    String coverSavePath;
    ThumbDecodeTask thumbDecodeTask;
    /**
     * While true, player progress messages leave the seek bar, the time text and the thumbnail
     * alone.
     */
    volatile boolean isUserSeeking = false;
    /**
     * Set when playback is paused for a drag; the next ThumbDecodeTask to finish with a player
     * present resumes play and clears it.
     */
    boolean isPlayingBeforeSeek = false;
    /**
     * Limits the automatic play on MSG_PLAYER_READY to one time, even when a surface change builds
     * a new player that becomes ready again.
     */
    private boolean isStarted = false;

    @Override
    protected int getContentViewId() {
        return R.layout.camdy_pick_cover_activity;
    }

    @Override
    protected void afterViewCreated() {
        // item may be null; then there is no storyboard, the duration is 0, and neither a player
        // nor a thumbnail is made.
        ProjectItem item = ProjectMgr.getInstance().getCurrentProjectItem();
        mStoryBoard = item == null ? null : item.mStoryBoard;
        coverSavePath = getIntent().getStringExtra(KEY_COVER_PATH);
        // The extra takes precedence; the project's path is only a fallback, and without an item
        // the path stays empty.
        if (TextUtils.isEmpty(coverSavePath) && item != null) {
            coverSavePath = getProjectCoverPath(item.mProjectDataItem);
        }
        mStreamSize = getStreamSize(item);

        View.OnClickListener clickListener = new PickCoverClickListener(this);
        backButton = findViewById(R.id.img_back);
        saveButton = findViewById(R.id.txt_save);
        mFakePreviewLayout = findViewById(R.id.preview_layout_fake);
        backButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);
        mFakePreviewLayout.setOnClickListener(clickListener);

        coverImage = (ImageView) findViewById(R.id.img_cover);
        timeText = (TextView) findViewById(R.id.txt_cover_time);
        // The seek bar range is the storyboard duration, in the same time units as the player's
        // arg1 and the thumbnail time.
        int duration = mStoryBoard == null ? 0 : mStoryBoard.getDuration();
        seekBar = (SeekBar) findViewById(R.id.seekbar_progress);
        seekBar.setMax(duration);
        seekBar.setOnSeekBarChangeListener(new PickCoverSeekBarListener(this));

        // The timeline keeps the picked time; it is not drawn on this screen.
        mTimelineMgr = new AdvanceTimeLineMgr4MultiEffect(null, mStoryBoard == null ? null : mStoryBoard.getDataClip(),
                duration, new ArrayList<Range>(), mStreamSize);
        mTimelineMgr.setmOnTimeLineSeekListener(new PickCoverTimelineListener(this));
        mTimelineMgr.load();
        // Starts the time text and timeline at 0 before any player message arrives.
        updateProgress(0);

        ((SurfaceView) findViewById(R.id.preview_layout)).getHolder().addCallback(this);
        if (mStoryBoard != null) {
            // Shows the first frame before the surface and player are ready.
            thumbDecodeTask = new ThumbDecodeTask(mStoryBoard.getDataClip());
            thumbDecodeTask.execute(Integer.valueOf(0));
        }
    }

    /**
     * The project's cover file, else "project file name"_cover.jpg beside the project.
     */
    private static String getProjectCoverPath(DataItemProject data) {
        // An existing cover path is reused. Otherwise the extension is cut only when its dot comes
        // after the last slash: "/a/b/prj.xml" gives "/a/b/prj_cover.jpg", while "/a.b/prj" has
        // its dot before the slash and gives "/a.b/prj_cover.jpg". data must not be null.
        if (!TextUtils.isEmpty(data.strCoverURL)) {
            return data.strCoverURL;
        }
        String prjUrl = data.strPrjURL;
        if (TextUtils.isEmpty(prjUrl)) {
            return null;
        }
        int dot = prjUrl.lastIndexOf('.');
        return (dot > prjUrl.lastIndexOf('/') ? prjUrl.substring(0, dot) : prjUrl) + "_cover.jpg";
    }

    /**
     * The project's stream size, else the storyboard's, else (none, or an audio-only 0x0) 480x640; both
     * sides a multiple of 4.
     */
    private MSize getStreamSize(ProjectItem item) {
        MSize size = null;
        // If either side is 0, the size is taken from the storyboard instead.
        if (item != null && item.mProjectDataItem.streamWidth != 0 && item.mProjectDataItem.streamHeight != 0) {
            size = new MSize(item.mProjectDataItem.streamWidth, item.mProjectDataItem.streamHeight);
        } else if (mStoryBoard != null) {
            size = UtilFuncs.getRationalStreamSize(mStoryBoard);
        }
        // Replaces a missing or non-positive size with the fallback.
        if (size == null || size.width <= 0 || size.height <= 0) {
            size = new MSize(THUMB_WIDTH, THUMB_HEIGHT);
        }
        // Shifting right and then left by 2 clears the two low bits, rounding each side down to a
        // multiple of 4: 722x1282 becomes 720x1280.
        return new MSize((size.width >> 2) << 2, (size.height >> 2) << 2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is only paused, not released, so it keeps its position for when the screen
        // returns.
        if (mXYMediaPlayer != null) {
            mXYMediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The seek thread is stopped before the player it seeks is released. Only the latest
        // decode task is referenced, so only that one is cancelled.
        stopTrickPlay();
        releasePlayer();
        mPlayerHandler.removeCallbacksAndMessages(null);
        mTimelineMgr.destroy();
        if (thumbDecodeTask != null) {
            thumbDecodeTask.cancel(true);
        }
        super.onDestroy();
    }

    void updateProgress(int time) {
        // Keeps the timeline and the time text in step; the seek bar is not moved here.
        mTimelineMgr.updateProgress(time);
        timeText.setText(Utils.getFormatDuration(time));
    }

    /**
     * The seek thread ends; the player stays where the timeline left it.
     */
    void pauseTrickPlay() {
        stopTrickPlay();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A zero-sized surface or a missing storyboard leaves any existing player as it is.
        if (width <= 0 || height <= 0 || mStoryBoard == null) {
            return;
        }
        // The new player starts at the old player's time, or at the seek bar's when there was no
        // player, so a surface change does not jump back to 0.
        int time = mXYMediaPlayer != null ? mXYMediaPlayer.getCurrentPlayerTime() : seekBar.getProgress();
        // The old player and stream are released before a new stream is made for the same surface.
        releasePlayer();
        QDisplayContext displayContext = Utils.getDisplayContext(width, height, 1, holder);
        // If no stream is made, no player exists until the next surface change.
        mStream = Utils.createStream(1, mStoryBoard, width, height, new QRange(0, -1), null, displayContext, 4);
        if (mStream == null) {
            return;
        }
        MSize viewSize = new MSize(width, height);
        mXYMediaPlayer = new XYMediaPlayer();
        // Player messages come back through mPlayerHandler to onPlayerMessage.
        mXYMediaPlayer.initPlayer(mStreamSize, mStream, mPlayerHandler, viewSize, time,
                JallaRixApp.getInstance().getmAppContext().getmVEEngine(), null, displayContext);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is rebuilt from the saved time in the next surfaceChanged.
        releasePlayer();
    }

    private void releasePlayer() {
        // Each part is set to null after release, so repeated calls do nothing.
        if (mXYMediaPlayer != null) {
            mXYMediaPlayer.uninitPlayer();
            mXYMediaPlayer = null;
        }
        if (mStream != null) {
            Utils.releaseStream(mStream);
            mStream = null;
        }
    }

    private void onPlayerMessage(Message msg) {
        switch (msg.what) {
            case XYMediaPlayer.MSG_PLAYER_READY:
                // The video plays once by itself; a tap stops it at the frame wanted.
                if (!isStarted && mXYMediaPlayer != null) {
                    isStarted = true;
                    mXYMediaPlayer.play();
                }
                break;
            case XYMediaPlayer.MSG_PLAYER_RUNNING:
                // arg1 is the player time; during a drag the seek bar follows the user's finger
                // instead.
                if (!isUserSeeking) {
                    seekBar.setProgress(msg.arg1);
                    updateProgress(msg.arg1);
                }
                break;
            case XYMediaPlayer.MSG_PLAYER_PAUSED:
            case XYMediaPlayer.MSG_PLAYER_STOPPED:
                // A pause or stop at time t shows the frame at t, e.g. stopping at 3200 decodes
                // the thumbnail for 3200. Each such message starts a new task and replaces the
                // stored reference.
                if (!isUserSeeking && mStoryBoard != null) {
                    seekBar.setProgress(msg.arg1);
                    updateProgress(msg.arg1);
                    thumbDecodeTask = new ThumbDecodeTask(mStoryBoard.getDataClip());
                    thumbDecodeTask.execute(Integer.valueOf(msg.arg1));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the frame at the time given; playback that was stopped for the drag goes on after.
     */
    class ThumbDecodeTask extends ExAsyncTask<Integer, Void, Bitmap> {
        private final QClip clip;

        ThumbDecodeTask(QClip clip) {
            this.clip = clip;
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // A task cancelled before it starts returns no bitmap.
            if (isCancelled()) {
                return null;
            }
            // The thumbnail is decoded at the full stream size, not at the view size.
            return (Bitmap) Utils.getRGB32ClipThumbnail(clip, params[0], mStreamSize.width, mStreamSize.height,
                    true, false, false);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A failed decode keeps the previous image but still lets playback resume.
            if (bitmap != null) {
                coverImage.setImageBitmap(bitmap);
            }
            // Cleared before play, so only one finished task resumes playback after a drag.
            if (isPlayingBeforeSeek && mXYMediaPlayer != null) {
                isPlayingBeforeSeek = false;
                mXYMediaPlayer.play();
            }
        }
    }

    /**
     * Writes the frame at the time given to the cover file and records it in the project.
     */
    class CoverSaveTask extends ExAsyncTask<Void, Void, Boolean> {
        private final QClip clip;
        private final MSize streamSize;
        private final String path;
        private final int time;

        CoverSaveTask(QClip clip, MSize streamSize, String path, int time) {
            this.clip = clip;
            this.streamSize = streamSize;
            this.path = path;
            this.time = time;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // An empty path fails before any decode.
            if (TextUtils.isEmpty(path)) {
                return Boolean.FALSE;
            }
            Bitmap bmp = (Bitmap) Utils.getRGB32ClipThumbnail(clip, time, streamSize.width, streamSize.height,
                    true, false, false);
            if (bmp == null) {
                return Boolean.FALSE;
            }
            // The old file is removed first, so the existence check below reflects this write and
            // not an earlier cover.
            FileUtils.deleteFile(path);
            ComUtil.saveMyBitmap(path, bmp);
            // The bitmap is only written to the file, so it is recycled right after saving.
            bmp.recycle();
            return FileUtils.isFileExisted(path);
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            // The progress dialog is dismissed whether or not the save worked.
            DialogueUtils.dismissModalProgressDialogue();
            // On failure only a toast is shown and the screen stays open.
            if (!saved) {
                ToastUtils.show(PickCoverActivity.this, R.string.camera_str_cover_failed, Toast.LENGTH_SHORT);
                return;
            }
            ProjectItem item = ProjectMgr.getInstance().getCurrentProjectItem();
            if (item != null) {
                DataItemProject data = item.mProjectDataItem;
                data.strCoverURL = path;
                // A failure to record the cover time is only logged; the cover path is still
                // written to the database.
                try {
                    data.strExtra = ProjectExtraInfo.addCoverTime(data.strExtra, time);
                } catch (Exception e) {
                    LogUtils.e(TAG, "cover time: " + e.getMessage());
                }
                ProjectMgr.getInstance().updateDB(data);
            }
            // The result carries the written path under the same key as the input extra.
            Intent intent = new Intent();
            intent.putExtra(KEY_COVER_PATH, path);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private static class PlayerHandler extends Handler {
        private final WeakReference<PickCoverActivity> mActivityRef;

        PlayerHandler(PickCoverActivity activity) {
            mActivityRef = new WeakReference<PickCoverActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages for a collected activity are dropped.
            PickCoverActivity activity = mActivityRef.get();
            if (activity != null) {
                activity.onPlayerMessage(msg);
            }
        }
    }
}
