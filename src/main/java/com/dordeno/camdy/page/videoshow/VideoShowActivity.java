/*
 * Starts in afterViewCreated, which reads the intent first, then builds the views and handler,
 * then loads the quick phrases, and finally makes the first request for the chosen source.
 * Requests go out through the *IntentMgr classes. Each request gets an observer built with this
 * activity, and those observers and the many listener classes read and write the package-visible
 * fields directly. Playback, the barrage controller and the danmaku view are paused and resumed
 * together by the lifecycle, by confirm dialogs and by taps on the pager. Likes pile up in
 * addedLikeCount until resetPlayState sends them, and release runs that flush once before tearing
 * down the players.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.common.SmartHandler;
import com.dordeno.camdy.data.barrage.BarrageDataCenter;
import com.dordeno.camdy.data.friend.FriendDataCenter;
import com.dordeno.camdy.data.topic.TopicDataCenter;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.model.HXMsgExtension;
import com.dordeno.camdy.model.VideoInfo;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.page.login.LoginActivity;
import com.dordeno.camdy.page.personal.friend.ContactActivity;
import com.dordeno.camdy.page.videoshow.danmaku.BarrageDisplayMgr;
import com.dordeno.camdy.page.videoshow.danmaku.DanmakuVdView;
import com.dordeno.camdy.share.PopupShareInfoMgr;
import com.dordeno.camdy.share.PopupVideoShareView;
import com.dordeno.camdy.share.VideoShare;
import com.dordeno.jallarix.common.DeviceInfo;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.dordeno.jallarix.videoeditor.util.Constants;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.socialframework.productservice.barrage.BarrageIntentMgr;
import com.dordeno.socialframework.productservice.friend.FriendIntentMgr;
import com.dordeno.socialframework.productservice.topic.TopicIntentMgr;
import com.dordeno.socialframework.productservice.video.VideoIntentMgr;

import java.util.List;

/**
 * Plays a list of videos, one page each: the videos of a topic (4097, the default), my videos
 * (4098), my collection (4099), the friends' timeline (4100), videos by ids (4101), another user's
 * videos (4102), one video (4103) or another user's collection (4104), as the intent's
 * "intent_extra_key_video_flag" says. Over the pager run the barrage, the like button, the top bar
 * with the topic and the bottom bar with comments and sharing. Server replies come back to
 * VideoShowMessageHandler through mHandler.
 */
public class VideoShowActivity extends BaseActivity implements VideoShare.VideoShareListener {

    Context mContext;
    /**
     * Created in initViews before any request is made; release calls uninit on it once.
     */
    SmartHandler mHandler;

    // what is shown
    int mVideoSource;
    /**
     * Stays null until the first list arrives; onResume and onPause skip the player calls while it
     * is null.
     */
    List<VideoInfo> mVideoList;
    /**
     * playVideo, updateVideoInfoView, onActionConfirmed, onResetConfirmed and remove read it
     * without a null check, so a video must already be shown when they run.
     */
    VideoInfo mCurrentVideo;
    /** Position of the shown video in mVideoList; -1 until a list is loaded. */
    int index = -1;
    /** Id of the shown video; from the intent, -1 when none was given. */
    long mVideoId = -1L;
    /** Comma-separated ids of the timeline videos (source 4100). */
    String mVideoIds = "";
    String mTopicId;
    String mTopicTitle;
    /** 1 hottest first, 2 newest first. */
    int orderType = 1;
    /**
     * Page number for the topic list; loadFirst asks for page 1 first.
     */
    int page = 1;
    /**
     * Number of videos asked for in each topic-list request.
     */
    int pageSize = 10;
    boolean hasMore;
    int mVideoCount;
    long mTotalCount;
    String mCurrentUserId;
    /**
     * The other user's id, from the intent.
     */
    String mUid;
    /**
     * Starts as the current user's id, set in readIntent.
     */
    String timeLineId;
    List<FriendDataCenter.TimeLineInfo> timeLineInfoList;
    boolean isFromTopic;
    boolean isUnbundling;

    // state
    boolean mIsPaused;
    boolean mResetIndex;
    boolean needRefresh;
    boolean isOrderChanged;
    boolean isGoingToDetail;
    boolean isVideoPlaying;
    boolean descVisible = true;
    boolean quickDanmakuShowing;
    /**
     * Set by the first call to release; it stops later release calls and keeps onResume and
     * onPause away from the destroyed players.
     */
    private boolean released;

    // likes: the count of the shown video and the taps not sent yet
    int mFavoriteCount;
    /**
     * Taps counted since the last resetPlayState; that method sends them and sets the count back
     * to 0.
     */
    int addedLikeCount;
    boolean isLikeChanged;
    long mFavorInterval;

    // views
    View mContentLayout;
    View mPlaceholderView;
    View mEmptyView;
    VideoShowViewPager videoPager;
    VideoShowView curVideoShowView;
    VideoShowView.VideoShowViewListener mPagerListener;
    DanmakuVdView danmakuView;
    BarrageDisplayMgr mBarrageController;
    VideoShowTopToolBar mTitleBar;
    VideoShowBottomToolBar bottomToolBar;
    VideoShowLikeView mLikeView;
    PopupVideoShareView sharePopupView;
    List<String> quickBarrageList;

    // sharing
    VideoShare shareMgr;
    String shareDescSuffix = "";

    @Override
    protected int getContentViewId() {
        return R.layout.sam_videoshow_activity;
    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        mContext = this;
        // The page views are sized from the screen, so it must be known before the first one.
        if (Constants.mScreenSize == null) {
            Constants.mScreenSize = DeviceInfo.getScreenSize(this);
            Constants.mDeviceDensity = getResources().getDisplayMetrics().density;
        }
        readIntent();
        initViews();
        // The cached phrases are read at once, so the bar has phrases before, or without, the
        // getQuickBarrage reply.
        quickBarrageList = BarrageDataCenter.getInstance().getQuickBarrageList(this);
        BarrageIntentMgr.getQuickBarrage(this, new VideoShowQuickBarrageObserver(this));
        // Has to run last: it switches on mVideoSource from readIntent, and its default case posts
        // through mHandler, which initViews creates.
        loadFirst();
    }

    private void readIntent() {
        Intent intent = getIntent();
        // With the extra missing the source is 4097; an Integer 4100 or a Long 4100 both read as
        // 4100.
        mVideoSource = (int) numberExtra("intent_extra_key_video_flag", 4097);
        mVideoId = numberExtra("intent_extra_key_video_id", -1L);
        index = (int) numberExtra("intent_extra_key_video_index", -1);
        orderType = (int) numberExtra("intent_extra_key_video_ordertype", 1);
        mVideoCount = (int) numberExtra("intent_extra_key_topic_video_count", 0);
        mTopicId = intent.getStringExtra("intent_extra_key_topic_id");
        mTopicTitle = intent.getStringExtra("intent_extra_key_topic_title");
        // Either one of the two topic flags is enough to set isFromTopic.
        isFromTopic = intent.getBooleanExtra("intent_extra_key_from_topic", false)
                || intent.getBooleanExtra("intent_extra_key_from_topic_detail", false);
        mUid = intent.getStringExtra("intent_extra_key_video_other_uid");
        mCurrentUserId = UserInfoMgr.getInstance().getStudioUID(this);
        timeLineId = mCurrentUserId;
    }

    /** Callers put ids and counts as int or long; either is read. */
    private long numberExtra(String key, long defaultValue) {
        // getExtras is null when the intent carries no extras; a value that is not a Number, such
        // as the String "5", also falls back to the default.
        Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    private void initViews() {
        // The handler exists before any request goes out, so every observer has somewhere to post.
        mHandler = new SmartHandler();
        mHandler.setListener(new VideoShowMessageHandler(this));

        mContentLayout = findViewById(R.id.layout_content);
        mPlaceholderView = findViewById(R.id.layout_placeholder);
        mEmptyView = findViewById(R.id.layout_empty);
        NetImageUtils.loadImage(getIntent().getStringExtra("intent_extra_key_cover_img_url"),
                (ImageView) findViewById(R.id.img_cover));

        videoPager = (VideoShowViewPager) findViewById(R.id.video_pager);
        videoPager.setListener(new VideoShowViewPagerListenerImpl(this));
        mPagerListener = new VideoShowViewListenerImpl(this);

        danmakuView = (DanmakuVdView) findViewById(R.id.danmaku_view);
        // Prepares the barrage view; the items come later, each at its time.
        danmakuView.setDanmakuInfos(null);
        mBarrageController = new BarrageDisplayMgr(danmakuView, new BarrageDurationProvider(this));

        mTitleBar = (VideoShowTopToolBar) findViewById(R.id.top_bar);
        mTitleBar.setListener(new TopToolBarListener(this));
        // When no title was passed, the title bar keeps its layout's text.
        if (!TextUtils.isEmpty(mTopicTitle)) {
            mTitleBar.setTitle(mTopicTitle);
        }
        // Detail, hottest and newest apply to a topic's videos only.
        View.OnClickListener menuListener = new TopicMenuClickListener(this);
        for (int id : new int[] {R.id.menu_topic_detail, R.id.menu_topic_hot, R.id.menu_topic_new}) {
            View menu = findViewById(id);
            menu.setOnClickListener(menuListener);
            // For example, source 4098 hides all three menu entries.
            menu.setVisibility(mVideoSource == 4097 ? View.VISIBLE : View.GONE);
        }

        bottomToolBar = (VideoShowBottomToolBar) findViewById(R.id.bottom_bar);
        bottomToolBar.setListener(new VideoShowBottomToolBarListenerImpl(this));
        // The popup is built here and handed to the bar, which shows it from its quick button.
        bottomToolBar.setQuickDanmakuPopup(new QuickDanmakuPopup(this, new QuickDanmakuPopupListenerImpl(this)));

        mLikeView = (VideoShowLikeView) findViewById(R.id.like_view);
        mLikeView.setLikeClickListener(new LikeClickHandler(this));

        sharePopupView = (PopupVideoShareView) findViewById(R.id.share_popup_view);
        sharePopupView.setOnPopupItemClickListener(new ShareItemClickListener(this));
        sharePopupView.setOnOpenStateChangeListener(new ShareOpenStateListener(this));
        shareMgr = new VideoShare(this);
        shareMgr.setVideoShareListener(this);

        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new VideoShowKeyboardLayoutListener(this));
    }

    /**
     * Lists the personal pages already loaded are read from the cache at once; the others are asked
     * of the server first, and their observers post message 1.
     */
    private void loadFirst() {
        switch (mVideoSource) {
            case 4097:
                // The topic relation is asked for only when a user is logged in and a topic id is
                // known; the video list is requested either way.
                if (!TextUtils.isEmpty(mCurrentUserId) && !TextUtils.isEmpty(mTopicId)) {
                    TopicIntentMgr.getUserRelation(this, mTopicId, new VideoShowErrorObserver(this));
                }
                requestVideoList(page, orderType);
                break;
            case 4100:
                // An empty last id marks the first timeline request.
                loadTimeLineFrom("");
                break;
            case 4103:
                // The single video's id goes out as a decimal string, for example 42 becomes "42".
                loadContentInfo(String.valueOf(mVideoId));
                break;
            default:
                // Sources 4098, 4099, 4101, 4102, 4104 and any unknown value land here without a
                // server request.
                mHandler.sendEmptyMessage(1);
                break;
        }
    }

    final void requestVideoList(int pageNo, int order) {
        // The order is sent as text, for example 1 becomes "1".
        TopicIntentMgr.getTopicVideo(this, mTopicId, pageNo, pageSize, String.valueOf(order),
                new VideoListObserver(this));
    }

    final void loadTimeLineFrom(String lastId) {
        FriendIntentMgr.getTimeLine(this, lastId, new VideoShowTimeLineObserver(this));
    }

    final void loadContentInfo(String ids) {
        // Remembers the ids of the latest detail request before it is sent.
        mVideoIds = ids;
        VideoIntentMgr.getDetailVideo(this, ids, new VideoShowRefreshObserver(this, ids));
    }

    final void requestBarrageList(String videoId) {
        BarrageIntentMgr.getAll(this, videoId, new VideoShowBanSuccessObserver(this, videoId));
    }

    final void requestUserInfo(String userId) {
        UserIntentMgr.getInfo(this, userId, new VideoShowUserInfoObserver(this, userId));
    }

    final void requestCollectState(String videoId) {
        // Without a registered account, nothing is asked and the collect state stays as it was.
        if (UserInfoMgr.getInstance().isAccountRegister(this)) {
            VideoIntentMgr.getUserRelation(this, videoId, new CollectStateObserver(this));
        }
    }

    final void requestTopicInfo(String topicId) {
        // A null or empty topic id makes no request.
        if (!TextUtils.isEmpty(topicId)) {
            TopicIntentMgr.getTopicDetail(this, topicId, new TopicUpdateObserver(this));
        }
    }

    /** Counts a play of the shown video; errors 601, 613 and 614 come back as message 9. */
    final void playVideo() {
        // The flag is set when the request goes out, before any reply arrives.
        isVideoPlaying = true;
        VideoIntentMgr.playVideo(this, String.valueOf(mCurrentVideo.getId()), new ErrorCodeObserver(this));
    }

    /** Sends the likes tapped on the video shown until now (mVideoId) and starts counting anew. */
    final void resetPlayState() {
        // Callers must run this before moving mVideoId to the next video, or the taps go to the
        // wrong id. For example, 3 taps on video 42 send likeVideo("42", "3"), and every list
        // entry with id 42 goes from 10 to 13.
        if (isLikeChanged && addedLikeCount > 0 && mVideoId != -1L) {
            VideoIntentMgr.likeVideo(this, String.valueOf(mVideoId), String.valueOf(addedLikeCount),
                    new VideoShowEmptyObserver(this));
            if (mVideoList != null) {
                for (VideoInfo info : mVideoList) {
                    if (info.getId() == mVideoId) {
                        info.setFavoriteCount(info.getFavoriteCount() + addedLikeCount);
                    }
                }
            }
        }
        // The counters are cleared even when nothing was sent, for example when isLikeChanged is
        // set but the count is 0.
        addedLikeCount = 0;
        isLikeChanged = false;
    }

    /** Shows the page of the current video with its desc state, share entries and quick phrases. */
    final void updateVideoInfoView() {
        // The page for the index may not exist yet; in that case the desc state is not applied to
        // any page.
        curVideoShowView = videoPager.getVideoShowView(index);
        if (curVideoShowView != null) {
            curVideoShowView.setDescViewDisplay(descVisible);
        }
        bottomToolBar.setDataList(quickBarrageList);
        // A title of "cats" gives " #cats#", and an empty or null title gives "".
        shareDescSuffix = TextUtils.isEmpty(mTopicTitle) ? "" : " #" + mTopicTitle + "#";
        // Ids are compared as strings, so a null current user id never matches.
        boolean isMine = String.valueOf(mCurrentVideo.getUserId()).equals(mCurrentUserId);
        String topicId = mCurrentVideo.getTopicId();
        TopicInfoMgr.TopicInfo topicInfo = TextUtils.isEmpty(topicId) ? null
                : TopicDataCenter.getInstance().getTopicInfoById(this, topicId);
        boolean isTopicOwner = topicInfo != null && String.valueOf(topicInfo.createId).equals(mCurrentUserId);
        // Topic ownership is checked before authorship: my own video in my own topic gets the
        // super-user list.
        if (isTopicOwner) {
            sharePopupView.setShareInfoList(PopupShareInfoMgr.getInstance().getSuperUserShareInfoList());
        } else if (isMine) {
            sharePopupView.setShareInfoList(PopupShareInfoMgr.getInstance().getShareObjList());
        } else {
            sharePopupView.setShareInfoList(PopupShareInfoMgr.getInstance().queryTopicInfoList());
        }
        sharePopupView.updateLayout(false);
    }

    final void updateVideoPosition(int position) {
        index = position;
        // The index is stored before message 2 is posted, so the handler sees the new position.
        mHandler.sendEmptyMessage(2);
    }

    final void scrollToVideo(int position) {
        videoPager.setCurrentItem(position, false);
    }

    /** Before the list is loaded again in another order: the first video of the new list plays. */
    final void prepareReload() {
        mResetIndex = true;
        // Stopping and clearing the barrage keeps the old list's items off the reloaded one.
        mBarrageController.stop();
        danmakuView.reset();
        videoPager.pausePlay();
    }

    final void sendComment(String text) {
        // A logged-out user is sent to login first; with no current video, nothing is sent.
        if (!checkAccount() || mCurrentVideo == null) {
            return;
        }
        BarrageIntentMgr.addBarrage(this, String.valueOf(mCurrentVideo.getId()), text, null, null,
                new SocialEventObserver(this));
    }

    final void collectVideo(String videoId, boolean collect) {
        if (checkAccount()) {
            // "1" collects the video and "2" uncollects it.
            VideoIntentMgr.collectVideo(this, videoId, collect ? "1" : "2",
                    new VideoShowFollowStateObserver(this, videoId, collect));
        }
    }

    final void shareVideo() {
        if (mCurrentVideo == null) {
            return;
        }
        // The collect state is refreshed, for logged-in users only, as the share panel opens.
        requestCollectState(String.valueOf(mCurrentVideo.getId()));
        sharePopupView.show(true);
    }

    final void shareToFriends(VideoInfo videoInfo) {
        Intent intent = new Intent(this, ContactActivity.class);
        intent.putExtra("contact_select_single", true);
        // The chat extension carries the video's title and URL to the chosen contact.
        intent.putExtra("contact_share_extension", new HXMsgExtension(videoInfo.getTitle(), videoInfo.getUrl()));
        startActivity(intent);
    }

    final void reportVideo() {
        if (checkAccount()) {
            // Reporting needs a login; the dialog pauses playback while it is open.
            showConfirmDialog(R.string.camdy_str_report_video_tips, new DialogActionCallback(this),
                    new DismissAndPauseCallback(this));
        }
    }

    final void onActionConfirmed() {
        UserIntentMgr.reportVideo(this, String.valueOf(mCurrentVideo.getId()), new CollectErrorObserver(this));
    }

    final void deleteVideo() {
        showConfirmDialog(R.string.camdy_str_delete_video_tips, new PauseAndResetCallback(this),
                new DismissAndPauseSecondCallback(this));
    }

    final void onResetConfirmed() {
        VideoIntentMgr.deleteVideo(this, String.valueOf(mCurrentVideo.getId()), new BarrageRefreshObserver(this));
    }

    final void removeShare() {
        showConfirmDialog(R.string.camdy_str_remove_video_tips, new DialogRemoveCallback(this),
                new DismissOnlyCallback(this));
    }

    final void remove() {
        VideoIntentMgr.bindToTopic(this, String.valueOf(mCurrentVideo.getId()), 1, new RemoveResultObserver(this));
    }

    /** Playback waits while a dialog is up; onDialogFinished resumes it. */
    private void showConfirmDialog(int contentId, MaterialDialog.SingleButtonCallback positive,
                                   MaterialDialog.SingleButtonCallback negative) {
        // Playback is paused before the dialog appears, so the video does not run behind it.
        pausePlayback();
        new MaterialDialog.Builder(this).title(R.string.vd_str_common_tips).content(contentId)
                .positiveText(R.string.camdy_str_ok).negativeText(R.string.camdy_str_cancel)
                .onPositive(positive).onNegative(negative).show();
    }

    final void onDialogFinished() {
        resumePlayback();
    }

    /** A tap on the video resumes it when it waits, and otherwise shows or hides its description. */
    final void onViewPagerClicked() {
        // A tap on a paused video only resumes it and leaves the description as it is; with no
        // current page the tap does nothing.
        if (curVideoShowView != null && curVideoShowView.isVideoPaused()) {
            resumePlayback();
        } else if (curVideoShowView != null) {
            descVisible = !descVisible;
            curVideoShowView.setDescViewDisplay(descVisible);
        }
    }

    /**
     * Keeps the player, the barrage controller and the danmaku view in step, with isVideoPlaying
     * matching them.
     */
    private void pausePlayback() {
        isVideoPlaying = false;
        videoPager.pausePlay();
        mBarrageController.pause();
        danmakuView.pause();
    }

    private void resumePlayback() {
        isVideoPlaying = true;
        videoPager.resumePlay();
        mBarrageController.start();
        danmakuView.resume();
    }

    private boolean checkAccount() {
        if (UserInfoMgr.getInstance().isAccountRegister(this)) {
            return true;
        }
        // The login screen opens and false is returned; the caller drops the action rather than
        // waiting for the login.
        startActivity(new Intent(this, LoginActivity.class));
        return false;
    }

    final void release() {
        // Makes release safe to call more than once; onDestroy calls it, and package code may call
        // it earlier.
        if (released) {
            return;
        }
        released = true;
        // Likes that were never sent are flushed before the handler and players are torn down.
        resetPlayState();
        mHandler.uninit();
        mBarrageController.stop();
        danmakuView.onDestory();
        videoPager.onDestory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsPaused = false;
        isGoingToDetail = false;
        // Player calls wait until a list is loaded and stop once release has run.
        if (mVideoList != null && !released) {
            videoPager.onResume();
            mBarrageController.start();
            danmakuView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsPaused = true;
        if (mVideoList != null && !released) {
            videoPager.onPause();
            mBarrageController.pause();
            danmakuView.pause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results from other apps come back through here to shareMgr.
        shareMgr.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // release runs before shareMgr.uninit and before the base class teardown.
        release();
        shareMgr.uninit();
        super.onDestroy();
    }

    /** The app keeps its own record of each share on the server. */
    @Override
    public void onVideoshareSuccess(int platform, int status, String activityId, String puid, String pver) {
        if (mCurrentVideo != null) {
            // Platform, status and owner id are sent as strings, and no observer waits for the
            // reply.
            VideoIntentMgr.shareVideo(this, String.valueOf(mCurrentVideo.getId()), String.valueOf(platform),
                    String.valueOf(mCurrentVideo.getUserId()), String.valueOf(status), null);
        }
        // The success toast shows even when there is no current video to record.
        ToastUtils.show(this, R.string.camdy_str_share_success, 0);
    }

    @Override
    public void onVideoshareFail(int platform, int status, String activityId, String puid, String pver) {
        ToastUtils.show(this, R.string.camdy_str_share_failed, 0);
    }

    @Override
    public void onVideoshareCancel() {
    }
}
