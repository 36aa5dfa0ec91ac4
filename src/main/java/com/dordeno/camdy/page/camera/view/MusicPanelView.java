/*
 * Shows a bottom panel that lists music templates in a horizontal list, previews them with a
 * MediaPlayer and hands the confirmed track to an OnPanelClickListener. On construction, initData
 * loads the template list from the database, and initUI shows the OK button only when the first
 * entry is already downloaded. downloadTemplate records the ttid it started, and onDownLoadSuccess
 * uses that ttid to accept only its own download, then selects and plays the file. The view
 * registers as a download listener while visible and unregisters when hidden or destroyed. The
 * item-click and MediaPlayer listener objects each receive this view so they can call back into
 * it.
 */
package com.dordeno.camdy.page.camera.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetworkCommonUtils;
import com.dordeno.camdy.page.camera.ICameraOps;
import com.dordeno.camdy.page.camera.view.adapter.MusicPanelAdapter;
import com.dordeno.camdy.page.camera.view.adapter.RecyclerViewItemClickLitener;
import com.dordeno.camdy.widget.RoundedTextView;
import com.dordeno.jallarix.common.AnimUtils;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.template.TemplateConstDef;
import com.dordeno.jallarix.template.TemplateDownloadUIMgr;
import com.dordeno.jallarix.template.TemplatePushMgr;
import com.dordeno.jallarix.videoeditor.util.TemplateMgr;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicPanelView extends CameraBaseView
        implements View.OnClickListener, TemplateDownloadUIMgr.TemplateDownloadListener {
    private static final String TAG = "FilterView";
    Context mContext;
    private RecyclerView recyclerView;
    private RoundedTextView okButton;
    private TextView titleView;
    private LinearLayoutManager layoutManager;

    private ICameraOps cameraOps;

    MusicPanelAdapter adapter;
    /**
     * Ttid of the last download started by downloadTemplate; onDownLoadSuccess ignores completions
     * for any other ttid.
     */
    private String downloadTtid;
    private String templateTcid = TemplateConstDef.TEMPLATE_INFO_TCID_MUSIC;
    /**
     * Reloaded by initData on construction and again on every successful download.
     */
    private List<TemplatePushMgr.TemplatePushInfo> pushInfoList = new ArrayList<TemplatePushMgr.TemplatePushInfo>();
    /**
     * Recreated by playMusicFile for each track and released in onDestroy; null while no track has
     * been loaded.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Adapter position whose row icon updatePlayBtn redraws; -1 means no row, and the position >=
     * 0 check in updatePlayBtn then skips the icon.
     */
    int playingIndex = -1;
    /**
     * Cleared when the tracked download succeeds.
     */
    boolean loadPending = false;
    /**
     * Path handed to the listener when OK is pressed; onClick does nothing while it is null.
     */
    String musicPath;
    String musicTitle;

    /**
     * Each listener object gets this view so it can call back into the package-visible playback
     * and state members.
     */
    private RecyclerViewItemClickLitener itemClickListener = new MusicPanelItemClickListener(
            this);

    private MediaPlayer.OnErrorListener errorListener = new MusicPlayerErrorListener(this);
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MusicBufferingListener(
            this);
    private MediaPlayer.OnPreparedListener preparedListener = new MusicPreparedListener(this);
    private MediaPlayer.OnCompletionListener completionListener = new MusicCompletionListener(this);

    public MusicPanelView(Context context, AttributeSet attributes, int defStyle) {
        super(context, attributes, defStyle);

        // mContext must be set before initUI, because initUI uses it to inflate the layout and
        // query templates.
        mContext = context;
        initUI();
    }

    public MusicPanelView(Context context, AttributeSet attributes) {
        super(context, attributes);

        mContext = context;
        initUI();
    }

    public MusicPanelView(Context context) {
        super(context);

        mContext = context;
        initUI();
    }

    /**
     * onMusicChoosed receives the selected file path and title when OK is pressed with a track
     * ready.
     */
    public interface OnPanelClickListener {
        public void onMusicStoreClick();

        public void onMusicChoosed(String filePath, String title);
    }

    OnPanelClickListener panelClickListener;

    public void setOnPanelClickListener(OnPanelClickListener clickListener) {
        panelClickListener = clickListener;
    }

    public void setICamera(ICameraOps cameraOps) {
        this.cameraOps = cameraOps;
    }

    @Override
    public void update(int mode, int dispalyWidth, int displayHeight, int templateMode) {

    }

    /**
     * Pauses any preview and tells the adapter that nothing is playing or buffering, then redraws
     * the row at playingIndex so its icon matches.
     */
    @Override
    public void onPause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (adapter != null) {
            adapter.notifyStateChanged(false, false);
            adapter.notifyItemChanged(playingIndex);
        }
    }

    @Override
    public void onResume() {
    }

    /**
     * Stops, resets and releases the player, and unregisters the download listener.
     */
    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        TemplateDownloadUIMgr.getInstance(mContext).removeDownloadListener(this);
    }

    private void initUI() {
        // Runs before the adapter is set up so that pushInfoList is filled when the first entry is
        // checked below.
        initData();
        LayoutInflater.from(mContext).inflate(R.layout.sam_cam_music_panel_layout, this, true);

        okButton = (RoundedTextView) findViewById(R.id.txt_ok);
        titleView = (TextView) findViewById(R.id.title);
        okButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_music);
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MusicPanelAdapter(mContext);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickLitener(itemClickListener);
        // Only the first entry is inspected: if it is downloaded, it becomes the current selection
        // and the adapter receives the list; otherwise the adapter gets no data here and OK stays
        // hidden.
        if (pushInfoList.size() > 0) {
            TemplatePushMgr.TemplatePushInfo info = pushInfoList.get(0);
            // state 6: template already downloaded
            if (info.nState == 6) {
                // Long.decode accepts decimal, 0x-hex or leading-zero octal strings and throws
                // NumberFormatException for a non-numeric ttid.
                musicPath = TemplateMgr.getInstance()
                        .getTemplateExternalFile(Long.decode(info.ttid), 0,
                                1000);
                musicTitle = info.strTitle;
                okButton.setVisibility(View.VISIBLE);
                adapter.updateData(pushInfoList);
            } else {
                okButton.setVisibility(View.GONE);
            }

        } else {
            okButton.setVisibility(View.GONE);
        }

    }

    private void initData() {
        // Queries the database for the music category before reading that category's list.
        TemplatePushMgr.getInstance().dbTemplateInfoQuery(mContext, templateTcid);
        pushInfoList = TemplatePushMgr.getInstance().getList(templateTcid);
    }

    /**
     * With no network this only shows a toast and leaves downloadTtid unchanged; otherwise it
     * starts the download and remembers the ttid for onDownLoadSuccess.
     */
    final void downloadTemplate(TemplatePushMgr.TemplatePushInfo info, boolean isRemind) {
        if (!NetworkCommonUtils.isNetworkAvaliable(mContext.getApplicationContext())) {
            ToastUtils.show(mContext.getApplicationContext(),
                    R.string.jallarix_str_com_msg_network_inactive,
                    Toast.LENGTH_SHORT);
        } else {
            TemplateDownloadUIMgr.getInstance(mContext.getApplicationContext())
                    .startDownloadTemplate(info.strDownloadUrl, info.ttid,
                            info.strVer);
            downloadTtid = info.ttid;
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // OK reports the path and title, then hides the panel through setVisibility(GONE, true),
        // which also notifies the visibility listener.
        if (v.equals(okButton)) {
            if (musicPath == null) {
                // The exit call must pair with the enter call even on this early return.
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if (panelClickListener != null) {
                panelClickListener.onMusicChoosed(musicPath, musicTitle);
            }
            setVisibility(View.GONE, true);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Flips between pause and start on the existing player, then redraws the icon from the
     * player's real state; with no player it does nothing.
     */
    final void togglePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }

            updatePlayBtn(playingIndex, mediaPlayer.isPlaying(), false);
        }
    }

    /**
     * Redraws the icon only when the row is on screen, and always passes the state to the adapter
     * so that rows bound later show it too.
     */
    public void updatePlayBtn(int position, boolean bPlaying, boolean bBuffering) {
        LogUtils.i(TAG, "updatePlayBtn bPlaying=" + bPlaying + ";bBuffering=" + bBuffering);
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        if (position >= 0 && position >= firstVisibleItem && position <= lastVisibleItem) {
            // getChildAt indexes attached children, so the row is offset from the first visible
            // item: with first visible 4 and position 6, child 2.
            int pos = position - firstVisibleItem;
            View view = recyclerView.getChildAt(pos);

            if (view != null) {
                ImageView imagePlay = (ImageView) view.findViewById(R.id.img_icon);
                if (imagePlay != null) {
                    // Clears the old rotation and drawable so that a buffering spinner does not
                    // keep turning under the new icon.
                    imagePlay.clearAnimation();
                    imagePlay.setImageDrawable(null);

                    // Buffering takes priority over playing: the waiting icon spins even if
                    // bPlaying is true.
                    if (bBuffering) {
                        imagePlay
                                .setImageResource(R.drawable.jallarix_com_musiclist_download_focus_icon_waiting);
                        Animation anim = AnimationUtils.loadAnimation(mContext,
                                R.anim.jallarix_anim_rotate_loading);
                        imagePlay.startAnimation(anim);
                    } else if (bPlaying) {
                        imagePlay.setImageResource(R.drawable.vivasam_camera_button_music_suspend);
                    } else {
                        imagePlay.setImageResource(R.drawable.vivasam_camera_button_music_play);
                    }
                    view.invalidate();
                }
            }

        }

        if (adapter != null) {
            adapter.notifyStateChanged(bPlaying, bBuffering);
        }
    }

    /**
     * Releases any previous player and builds a new one, so listeners are attached again for every
     * track.
     */
    final void playMusicFile(String path) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }

        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
        // A local file gets no buffering listener; any other path is treated as a stream, with
        // buffering updates and the music audio stream.
        boolean existLocal = FileUtils.isFileExisted(path);
        if (existLocal) {
            mediaPlayer.setOnBufferingUpdateListener(null);

        } else {

            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
        }

        mediaPlayer.setOnCompletionListener(completionListener);

        try {
            if (!existLocal) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            mediaPlayer.setDataSource(path);
            // Preparation is asynchronous and reports back through preparedListener; an exception
            // below is only printed, leaving the player unprepared.
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates and changes download-listener registration only on a real change, and visibility 0
     * is View.VISIBLE.
     */
    public void setVisibility(int visibility, boolean withAnim) {
        if (getVisibility() != visibility) {
            if (visibility == 0) {
                AnimUtils.bottomViewAnim2(this, true, true, 0);
                TemplateDownloadUIMgr.getInstance(mContext).addDownloadListener(this);
            } else {
                AnimUtils.bottomViewAnim2(this, false, true, 0);
                TemplateDownloadUIMgr.getInstance(mContext).removeDownloadListener(this);
            }
        }

        // With withAnim set, the visibility listener is told even when the visibility does not
        // change.
        if (withAnim && mViewVisibilityChangedListener != null) {
            mViewVisibilityChangedListener.onVisibilityChanged(this, visibility);
        }
        super.setVisibility(visibility);

        // Any playing preview is paused after every call, including calls that show the panel.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            updatePlayBtn(playingIndex, mediaPlayer.isPlaying(), false);
        }

    }

    /**
     * Routes through the two-argument form without notifying the visibility listener; registration
     * and pausing still apply.
     */
    @Override
    public void setVisibility(int visibility) {
        setVisibility(visibility, false);
    }

    /**
     * Progress, failure and cancellation are ignored, so after a failure downloadTtid keeps its
     * value.
     */
    @Override
    public void onDownLoadProgressChanged(String strTTid, int nProgress) {

    }

    @Override
    public void onDownLoadSuccess(String strTTid) {
        // The list is reloaded first so that the new entry's title can be found below.
        initData();
        if (strTTid.equals(downloadTtid)) {
            loadPending = false;
            musicPath = TemplateMgr.getInstance()
                    .getTemplateExternalFile(Long.decode(downloadTtid), 0, 1000);
            // Takes the first entry that matches; if none matches, musicTitle keeps its previous
            // value.
            for (TemplatePushMgr.TemplatePushInfo info : pushInfoList) {
                if (strTTid.equals(info.ttid)) {
                    musicTitle = info.strTitle;
                    break;
                }
            }
            okButton.setVisibility(View.VISIBLE);
            playMusicFile(musicPath);
        }
    }

    @Override
    public void onDownLoadFail(String strTTid) {

    }

    @Override
    public void onCancelDownload(String strTTid) {

    }
}
