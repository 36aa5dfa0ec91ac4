/*
 * Lets the user browse music templates grouped into scenes, download them and preview them with a
 * MediaPlayer before handing a chosen file and title to a listener. Data loads the first time the
 * view becomes visible: a cached list refreshed within the last hour is shown through the handler,
 * otherwise a fresh list is requested. Row taps arrive as handler messages. A row that still needs
 * downloading starts a download, and the TemplateDownloadUIMgr callbacks then either auto-play the
 * last tapped row or, for a download shown with the progress view, report the file to the chooser.
 * Download callbacks are registered only while the view is visible, and onPause drops queued
 * messages and resets the player.
 */
package com.dordeno.camdy.page.camera.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetworkCommonUtils;
import com.dordeno.camdy.page.camera.view.adapter.MusicListAdapter;
import com.dordeno.camdy.page.camera.view.adapter.MusicSceneAdapter;
import com.dordeno.camdy.page.camera.view.adapter.RecyclerViewItemClickLitener;
import com.dordeno.camdy.ui.PreparingView;
import com.dordeno.socialframework.productservice.template.TemplateIntentMgr;
import com.dordeno.jallarix.common.AnimUtils;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.template.TemplateConstDef;
import com.dordeno.jallarix.template.TemplateDownloadUIMgr;
import com.dordeno.jallarix.template.TemplateInfoMgr;
import com.dordeno.jallarix.template.adapter.TemplateGroupMgr;
import com.dordeno.jallarix.videoeditor.util.EffectMgr;
import com.dordeno.jallarix.videoeditor.util.TemplateMgr;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jallarix.utils.QComUtils;

/**
 * 音乐列表选择界面
 */
public class MusicChooseView extends CameraBaseView implements View.OnClickListener, TemplateDownloadUIMgr.TemplateDownloadListener {

	/**
	 * Delay before the MSG_INIT_PLAYER message posted from onDownLoadSuccess is handled.
	 */
	private static final int MESSAGE_DELAY_MS = 50;

	private static final String TAG = "MusicChooseView";
	public static final int MSG_LSIT_ITEM_CLICKED = 0x6021;
	public static final int MSG_INIT_PLAYER = 0x6022;
	private static final int MSG_DATA_CHANGED = 0x1001;

	private static final int MSG_ITEM_PROGRESS = 0x2002;
	private static final int MSG_UPDATE_SINGLE_ITEM = 0x2003;
	private static final int MSG_PLAYBACK_STATE = 0x2007;
	private static final int MSG_BUFFER_UPDATE = 0x2008;

	private static final int MSG_SCENE_CHANGED = 0X6001;
	private static final int MSG_PLAYER_RESET = 0x3001;
	private static final int MSG_PLAYER_ERROR = 0x4001;
	/**
	 * Preference key for the last refresh time, stored as a millisecond string and compared in
	 * updateDataByInterval.
	 */
	private static final String refreshTimeKey = "key_pref_music_refresh_last_time";
	/**
	 * 3,600,000 ms; a cached list is reused while the stored time is within this distance of now.
	 */
	private static final int refreshIntervalMs = 1000 * 60 * 60;//刷新间隔1小时

	private int messageDelay = MESSAGE_DELAY_MS;

	private RecyclerView sceneRecyclerView;
	private RecyclerView pasterRecyclerView;
	private RelativeLayout errorLayout;
	private ImageView cancelButton;
	private LinearLayout loadingLayout;

	private Button tryButton;

	private EffectMgr effectMgr;
	private LinearLayoutManager listLayoutManager;
	/**
	 * Index of the scene group whose entries refreshTemplateData copies into templateInfoList; 0
	 * is the first group.
	 */
	int mSceneIndex = 0;

	private MusicSceneAdapter musicSceneAdapter;
	MusicListAdapter musicListAdapter;

	/**
	 * Entries of the current scene group. Positions in MSG_LSIT_ITEM_CLICKED index into this list,
	 * so it must match what the list adapter shows. refreshTemplateData replaces the reference
	 * rather than changing the list in place.
	 */
	ArrayList<TemplateInfoMgr.TemplateInfo> templateInfoList = new ArrayList<TemplateInfoMgr.TemplateInfo>();
	private List<TemplateGroupMgr.TemplateGroupInfo> groupInfoList = new ArrayList<TemplateGroupMgr.TemplateGroupInfo>();
	TemplateGroupMgr templateGroupMgr;

	/**
	 * Set on the first visible setVisibility so the initial load runs once; later reloads come
	 * from the retry button.
	 */
	private boolean hasLoaded = false;

	private RecyclerViewItemClickLitener sceneItemClickListener = new MusicGroupClickListener(this);

	private RecyclerViewItemClickLitener musicItemClickListener = new MusicItemClickListener(this);

	private MusicListAdapter.MusicListListener musicListListener = new MusicListAdapterListener(this);

	public MusicChooseView(Context context) {
		super(context);
		mContext = context;
		initUI();
	}

	public MusicChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initUI();
	}

	public MusicChooseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initUI();
	}

	Context mContext;


	public interface MusicChoosedListener {
		void onMusicChoosed(String musicFile, String musicTitle);
	}

	MusicChoosedListener choosedListener;

	private MediaPlayer.OnCompletionListener completionListener = new MusicCompletionListener2(this);

	private MediaPlayer.OnPreparedListener preparedListener = new MusicPreparedListener2(this);

	private MediaPlayer.OnErrorListener errorListener = new MusicErrorListener(this);

	private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MusicBufferingListener2(this);

	private PreparingView preparingView;
	/**
	 * Cleared when the download for the selected row succeeds.
	 */
	boolean isDownloading = false;
	boolean isWaitingPlay = false;

	private boolean isLocalFile = false;

	/**
	 * Set by onPause and cleared by onResume; while it is set, a finished download does not start
	 * playback.
	 */
	private boolean isPaused = false;

	@Override
	public void update(int event, int iTtidIndex, int iResult, int iNotifyCode) {
	}

	@Override
	public void onDownLoadProgressChanged(String strTtid, int progress) {
		// Progress is shown for any ttid, because a single progress view serves all downloads.
		preparingView.setProgress(progress);
	}

	@Override
	public void onDownLoadSuccess(String strTtid) {

		// The DB is re-read first so the finished entry's new state is already in templateInfoList
		// when the adapter refreshes.
		refreshTemplateData();
		if (musicListAdapter != null) {
			musicListAdapter.updateList(templateInfoList);
			// A visible progress view means the download came from downloadTemplate with isPreview
			// true, so the file goes to the chooser instead of being played.
			if (preparingView.isVisible())
			{
				preparingView.setVisibility(View.GONE);
				if (choosedListener != null) {
					// Long.decode throws NumberFormatException if the ttid is not a decimal, hex
					// or octal number string. The title falls back to empty when the DB has no
					// entry, and the path is passed on only if the file exists.
					String path = TemplateMgr.getInstance().getTemplateExternalFile(Long.decode(strTtid), 0, 1000);
					LogUtils.i(TAG, "=== mp3Path " + path);
					TemplateInfoMgr.TemplateInfo templateInfo = TemplateInfoMgr.getInstance().getDBTemplateInfoByTtid(mContext, strTtid);
					String title = "";
					if (templateInfo != null) {
						title = templateInfo.strTitle;
					}
					if (FileUtils.isFileExisted(path)) {
						choosedListener.onMusicChoosed(path, title);
					}
				}
			} else {
				LogUtils.i(TAG, "=== strTtid " + strTtid);
				LogUtils.i(TAG, "=== mCurSelectedTtid " + selectedTtid);
				// Only the row selected last may start playback, and only while not paused; downloads
				// for rows tapped earlier finish without playing.
				if (strTtid.equals(selectedTtid) && !isPaused) {
					isDownloading = false;
					isWaitingPlay = false;
					// arg1 carries playingIndex, which the click handler set to the tapped row
					// when it started this download.
					Message msg = handler.obtainMessage(MSG_INIT_PLAYER);
					msg.arg1 = playingIndex;
					handler.sendMessageDelayed(msg, MESSAGE_DELAY_MS);
				}
			}
		}

	}

	@Override
	public void onDownLoadFail(String strTtid) {
		// A failure only records an analytics event keyed by title, and nothing is recorded when
		// the DB has no entry for the ttid.
		TemplateInfoMgr.TemplateInfo templateInfo = TemplateInfoMgr.getInstance().getDBTemplateInfoByTtid(mContext, strTtid);
		if (templateInfo != null) {
			HashMap<String, Object> param = new HashMap<>();
			param.put("音频名称", templateInfo.strTitle);
			UserBehaviorLog.onKVObject(mContext, "Music_Download_Fail", param);
		}
	}

	@Override
	public void onCancelDownload(String strTtid) {

	}

	public void setMusicChoosedListener(MusicChoosedListener listener) {
		this.choosedListener = listener;
	}

	/**
	 * Re-queries the DB for the music tcid, regroups the entries, and refreshes both the group
	 * list and the current group's entries. If getTemplateGroupInfo returns null for mSceneIndex,
	 * templateInfoList becomes an empty list.
	 */
	private void refreshTemplateData() {
		TemplateInfoMgr.getInstance().dbTemplateInfoQuery(mContext, templateTcid, null);
		List<TemplateInfoMgr.TemplateInfo> entryList = TemplateInfoMgr.getInstance().getList(templateTcid);
		templateGroupMgr.updateList(mContext, entryList);
		TemplateGroupMgr.TemplateGroupInfo groupInfo = templateGroupMgr.getTemplateGroupInfo(mSceneIndex);
		groupInfoList = templateGroupMgr.getTemplateGroupInfoList();
		templateInfoList = groupInfo != null ? groupInfo.childList : new ArrayList<TemplateInfoMgr.TemplateInfo>();

	}

	private void initUI() {
		templateGroupMgr = new TemplateGroupMgr();
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		layoutInflater.inflate(R.layout.sam_cam_music_online, this, true);
		// The field initializer has already set templateTcid, so these calls use the music tcid
		// even though the assignment comes a few lines later.
		TemplateInfoMgr.getInstance().init(getContext(), templateTcid, 0);
		TemplateInfoMgr.getInstance().dbTemplateInfoQuery(getContext(), templateTcid, null);

		handler = new MusicChooseHandler(this);

		templateTcid = TemplateConstDef.TEMPLATE_INFO_TCID_MUSIC;
		effectMgr = new EffectMgr(7);
		messageDelay = MESSAGE_DELAY_MS;

		cancelButton = (ImageView) findViewById(R.id.img_cancel);
		cancelButton.setOnClickListener(this);
		tryButton = (Button) findViewById(R.id.try_btn);
		tryButton.setOnClickListener(this);
		errorLayout = (RelativeLayout) findViewById(R.id.setting_template_layout_error);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		preparingView = (PreparingView) findViewById(R.id.img_loading);
		preparingView.setOnCancelListener(new MusicCancelListener(this));

		sceneRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_scene);
		pasterRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_paster);

		setOnClickListener(new MusicClickListener(this));
	}

	/**
	 * Shows cached entries when some exist and the stored refresh time is within an hour of now,
	 * in either direction because of Math.abs. Otherwise it requests a new list, with
	 * MusicSocialObserver as the callback. Example: a time stored 30 minutes ago gives 1,800,000 ≤
	 * 3,600,000, so the cached list is shown. An empty preference string always triggers a
	 * request, and a non-numeric string makes Long.parseLong throw.
	 */
	public synchronized void updateDataByInterval() {
		TemplateInfoMgr.getInstance().dbTemplateInfoQuery(mContext, templateTcid, null);
		List<TemplateInfoMgr.TemplateInfo> entryList = TemplateInfoMgr.getInstance().getList(templateTcid);

		String updateTimeStr = AppPreferencesSetting.getInstance().getAppSettingStr(refreshTimeKey, "");
		if (entryList != null && entryList.size() > 0 && !TextUtils.isEmpty(updateTimeStr) && Math.abs(System.currentTimeMillis() - Long.parseLong(updateTimeStr)) <= refreshIntervalMs) {
			if (null != handler)
				handler.sendEmptyMessage(MSG_DATA_CHANGED);
		} else {
			TemplateIntentMgr.getTemplateList(mContext, templateTcid, 200, 1, 0, "", new MusicSocialObserver(this));
		}
	}

	/**
	 * Runs for MSG_DATA_CHANGED. Both adapters are rebuilt on each reload, so their click
	 * listeners, the list listener and the handler are attached again every time.
	 */
	private void updateData() {


		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}

		refreshTemplateData();

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		sceneRecyclerView.setLayoutManager(linearLayoutManager);
		musicSceneAdapter = new MusicSceneAdapter(getContext());
		musicSceneAdapter.updateList(groupInfoList);
		sceneRecyclerView.setAdapter(musicSceneAdapter);

		musicSceneAdapter.setOnItemClickLitener(sceneItemClickListener);

		musicListAdapter = new MusicListAdapter(mContext, R.drawable.jallarix_com_template_category_default_thumbnail, templateTcid);
		musicListAdapter.setHandler(handler);
		musicListAdapter.setmMusicListListener(musicListListener);
		musicListAdapter.updateList(templateInfoList);

		listLayoutManager = new LinearLayoutManager(getContext());
		listLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		pasterRecyclerView.setLayoutManager(listLayoutManager);
		pasterRecyclerView.setAdapter(musicListAdapter);
		musicListAdapter.setOnItemClickLitener(musicItemClickListener);
	}

	/**
	 * Without a network only a toast is shown. With isPreview the progress view becomes visible,
	 * which sends the later onDownLoadSuccess into the chooser branch.
	 */
	final void downloadTemplate(TemplateInfoMgr.TemplateInfo tI, boolean isPreview) {
		if (!NetworkCommonUtils.isNetworkAvaliable(mContext.getApplicationContext())) {
			ToastUtils.show(mContext.getApplicationContext(), R.string.jallarix_str_com_msg_network_inactive, 0);
		} else {
			TemplateDownloadUIMgr.getInstance(mContext.getApplicationContext()).startDownloadTemplate(tI.strDownloadUrl, tI.ttid, tI.strVer);
			if (isPreview)
				setLoadingViewVisible(true);

		}
	}

	void setLoadingViewVisible(boolean isVisible) {
		if (isVisible) {
			preparingView.setVisibility(View.VISIBLE);
		} else {
			preparingView.setVisibility(View.GONE);
		}
	}

	private TemplateInfoMgr.TemplateInfo getTemplateInfo(int index) {
		return TemplateInfoMgr.getInstance().getTemplateInfoByPosition(index, templateTcid);
	}

	/**
	 * The button is updated from isPlaying after the call, so the icon matches the real state.
	 * Nothing happens before a player exists.
	 */
	final void togglePlayPause() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			} else {
				mediaPlayer.start();
			}
			updatePlayBtn(playingIndex, mediaPlayer.isPlaying(), false);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Retry reloads but still honours the one-hour cache. Cancel hides the view through the
		// overridden setVisibility, which also pauses playback and drops the download callbacks.
		if (v.equals(tryButton)) {
			updateDataByInterval();
		} else if (v.equals(cancelButton)) {
			setVisibility(GONE);
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onResume() {
		LogUtils.i(TAG, "onResume");
		isPaused = false;
	}

	@Override
	public void onPause() {
		LogUtils.i(TAG, "onPause");
		isPaused = true;

		// Clears every queued message, including a pending MSG_INIT_PLAYER, so nothing starts
		// while paused. Resetting the player and setting playingIndex to -1 makes the next tap on
		// the same row build a new player instead of toggling.
		handler.removeCallbacksAndMessages(null);
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			playingIndex = -1;
		}

	}

	@Override
	public void onDestroy() {
		TemplateDownloadUIMgr.getInstance(mContext).removeDownloadListener(this);
		pasterRecyclerView = null;
		musicListAdapter = null;
		if (effectMgr != null) {
			effectMgr.unInit();
			effectMgr = null;
		}
		if (mediaPlayer != null) {
			// stop throws IllegalStateException when the player is idle, for example after the
			// reset in onPause. The exception is caught so that release still runs.
			try {
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}

		QComUtils.resetInstanceMembers(this);
		System.gc();
	}

	/**
	 * Plays only an existing file; an empty or missing path leaves the current player untouched.
	 * The old player is released and a new one is built for each new track. Listeners are attached
	 * before setDataSource and prepareAsync so the prepared and error callbacks are in place when
	 * preparation finishes asynchronously. Exceptions are only printed, which leaves the player
	 * unprepared.
	 */
	private void initPlayer(String url) {
		if (TextUtils.isEmpty(url) || !FileUtils.isFileExisted(url)) {
			return;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}

		if (mediaPlayer == null)
			mediaPlayer = new MediaPlayer();
		else {
			mediaPlayer.stop();
			mediaPlayer.reset();
		}

		mediaPlayer.setOnErrorListener(errorListener);

		mediaPlayer.setOnPreparedListener(preparedListener);

		isLocalFile = FileUtils.isFileExisted(url);

		if (!isLocalFile) {
			mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
		} else {
			mediaPlayer.setOnBufferingUpdateListener(null);
		}

		mediaPlayer.setOnCompletionListener(completionListener);
		try {
			if (!isLocalFile) {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}
			LogUtils.i(TAG, "=== initPlayer URL: " + url);

			mediaPlayer.setDataSource(url);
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
	 * Position in templateInfoList of the row being played or downloaded. -1 means none, so the
	 * next tap always starts a new player.
	 */
	int playingIndex = -1;

	/**
	 * Only rows on screen are touched, and the child view is found by its offset from the first
	 * visible position. Example: with a visible range of 3..8, index 5 gives child 2, while index
	 * 9 or -1 changes nothing. Buffering shows the waiting icon with a rotation; otherwise the row
	 * shows the pause icon while playing and the play icon when stopped.
	 */
	public void updatePlayBtn(int index, boolean bPlaying, boolean bBuffering) {
		LogUtils.i(TAG, "updatePlayBtn bPlaying=" + bPlaying + ";bBuffering=" + bBuffering);
		int firstIndex = listLayoutManager.findFirstVisibleItemPosition();
		int lastIndex = listLayoutManager.findLastVisibleItemPosition();

		// 得到要更新的item的view
		if (index >= 0 && (index >= firstIndex) && (index <= lastIndex)) {
			View view = pasterRecyclerView.getChildAt(index - firstIndex);
			if (view != null) {
				ImageView imgPlay = (ImageView) view.findViewById(R.id.img_icon);

				if (imgPlay != null) {
					// Clearing first stops a running rotation when the row switches from buffering
					// to playing or paused.
					imgPlay.clearAnimation();
					if (bBuffering) {
						imgPlay.setImageResource(R.drawable.jallarix_com_musiclist_download_focus_icon_waiting);
						Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.jallarix_anim_rotate_loading);
						imgPlay.startAnimation(anim);
					} else {
						imgPlay.clearAnimation();
						if (bPlaying) {
							imgPlay.setImageResource(R.drawable.vivasam_camera_button_music_suspend);
						} else {
							imgPlay.setImageResource(R.drawable.vivasam_camera_button_music_play);
						}
					}
					view.invalidate();
				}

			}
		}

	}

	/**
	 * Every visibility change clears the list focus. Becoming visible registers for download
	 * callbacks. Hiding unregisters them and pauses playback, so downloads that finish while the
	 * view is hidden do not reach it.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (musicListAdapter != null) {
			musicListAdapter.resetFocus();
			musicListAdapter.notifyDataSetChanged();
		}

		if (visibility == View.VISIBLE) {
			AnimUtils.topViewAnim2(this, true, true, 0);
			TemplateDownloadUIMgr.getInstance(mContext).addDownloadListener(this);
		} else {
			AnimUtils.topViewAnim2(this, false, true, 0);
			TemplateDownloadUIMgr.getInstance(mContext).removeDownloadListener(this);
			reset();
		}

		if (mViewVisibilityChangedListener != null) {
			mViewVisibilityChangedListener.onVisibilityChanged(this, visibility);
		}

		if (hasLoaded == false && visibility == View.VISIBLE) {
			hasLoaded = true;
			updateDataByInterval();
		}
	}

	/**
	 * Pauses without releasing, so playingIndex still points at the row and a later tap on it
	 * resumes through togglePlayPause.
	 */
	private void reset() {
		if (mediaPlayer != null && mediaPlayer.isPlaying())
			mediaPlayer.pause();
	}

	MusicChooseHandler handler = null;
	/**
	 * initPlayer replaces the player for each new track, and onDestroy releases it.
	 */
	volatile MediaPlayer mediaPlayer = null;

	/**
	 * Holds the view weakly so queued messages do not keep it alive; messages that arrive after
	 * the view is collected are dropped.
	 */
	static class MusicChooseHandler extends Handler {
		private final WeakReference<MusicChooseView> mActivityRef;

		public MusicChooseHandler(MusicChooseView activity) {
			mActivityRef = new WeakReference<MusicChooseView>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MusicChooseView activity = mActivityRef.get();
			if (activity != null) {
				switch (msg.what) {
					case MSG_DATA_CHANGED:
						activity.updateData();
						break;
					case MSG_ITEM_PROGRESS: {
						// obj is the ttid and arg1 is passed with it to updateItemProgress, after
						// which that row is redrawn.
						String strTtid = (String) msg.obj;
						int index = msg.arg1;
						if (activity.musicListAdapter != null && strTtid != null) {
							activity.musicListAdapter.updateItemProgress(strTtid, index);
							activity.musicListAdapter.updateSingleItem(strTtid);
						}
					}
					break;
					case MSG_LSIT_ITEM_CLICKED: {
						int position = msg.arg1;

						// arg1 must be a valid position in the current group's list, or get throws
						// IndexOutOfBoundsException.
						TemplateInfoMgr.TemplateInfo tI = activity.templateInfoList.get(position);
						activity.selectedTtid = tI.ttid;

						// 需要下载
						if (tI.nState == 1) {
							// The download starts without the progress view, so a later success
							// plays the file instead of choosing it. playingIndex is recorded here
							// so onDownLoadSuccess can pass it back in MSG_INIT_PLAYER.
							activity.downloadTemplate(tI, false);
							activity.updatePlayBtn(position, false, true);
							activity.playingIndex = position;
						} else {
							if (activity.playingIndex == position) {
								// 点击的是当前播放项，切换播放状态
								activity.togglePlayPause();
							} else {
								// A different, already downloaded row replaces the player with its
								// own file.
								activity.playingIndex = position;
								activity.initPlayer(TemplateMgr.getInstance().getTemplateExternalFile(Long.decode(activity.selectedTtid), 0, 1000));
							}
						}


					}
					break;
					case MSG_INIT_PLAYER: {
						// The row index comes from arg1, but the file comes from selectedTtid,
						// which onDownLoadSuccess matched against the finished ttid before
						// posting.
						activity.playingIndex = msg.arg1;
						activity.initPlayer(TemplateMgr.getInstance().getTemplateExternalFile(Long.decode(activity.selectedTtid), 0, 1000));

					}
					break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Music template category id used for every DB query and list request here.
	 */
	private String templateTcid = TemplateConstDef.TEMPLATE_INFO_TCID_MUSIC;
	/**
	 * ttid of the last tapped row; only its download may auto-play.
	 */
	String selectedTtid;

	private int pendingIndex = 0;

	private boolean dataLoaded = false;

	private int lastIndex = -1;
}
