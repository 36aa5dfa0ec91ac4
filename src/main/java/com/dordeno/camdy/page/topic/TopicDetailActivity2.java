/*
 * Fills the newer topic-detail layout by overriding the parent's layout id, initViews, loadData,
 * loadCreator and loadCategory. The parent's afterViewCreated runs first, creating mHandler and
 * finding the subscribe and shoot views, then calls these overrides. Replies then go to this
 * class's handler and observers. The parent's fields are shared state: mTopicId,
 * categoryRequested, subscribeButton and the handler. The participant avatars are rebuilt by
 * updateParticipator, and the story board's animation starts on the first window focus.
 */
package com.dordeno.camdy.page.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.share.PopupShareInfoMgr;
import com.dordeno.camdy.share.PopupVideoShareView;
import com.dordeno.camdy.share.VideoShare;
import com.dordeno.camdy.widget.storyboardview.StoryBoardView;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.socialframework.productservice.topic.TopicIntentMgr;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.studio.UserInfoMgr;

import java.util.List;

/**
 * The topic detail screen the app opens ("intent_extra_key_topic_id"; from the player,
 * "intent_extra_key_isfromplayer" true, it lies over the paused video without the poster): the
 * topic, its creator and participants, subscribe, shoot and share, over the story board of its new
 * and hot videos (NewVideoFragment, HotVideoFragment). The topic state and requests are those of
 * TopicDetailActivity; this layout has its own views, handler (TopicDetail2Handler) and observers.
 */
public class TopicDetailActivity2 extends TopicDetailActivity {

    /**
     * Caps the avatar row: with a full first page of 20 participants (the "20" in loadData), only
     * 6 avatars are added.
     */
    private static final int MAX_PARTICIPATOR_AVATARS = 6;

    /**
     * Set in initViews from "intent_extra_key_isfromplayer" and false when the extra is absent.
     */
    boolean posterHidden;
    ImageView posterView;
    TextView titleView;
    TextView publishTimeView;
    TextView videoCountView;
    TextView descriptionView;
    TextView userCountView;
    TextView nicknameView;
    TextView categoryView;
    ImageView avatarView;
    private LinearLayout participatorLayout;
    private StoryBoardView storyBoardView;
    /**
     * Keeps initAnimation to the first focus gain, since onWindowFocusChanged fires again each
     * time focus returns.
     */
    private boolean storyBoardReady = false;

    /**
     * This layout's share popup and helper; initViews here does not call the parent's, so the
     * parent's mShareView, mShareMgr, headerView and infoView stay null on this screen.
     */
    PopupVideoShareView dialog;
    VideoShare shareView;

    @Override
    protected int getContentViewId() {
        // The parent's afterViewCreated looks up btn_subscribe, text_subscribe, img_subscribe and
        // btn_shoot in this layout, so it must contain them.
        return R.layout.activity_topic_detail2;
    }

    @Override
    void initViews() {
        // Set before loadData posts messages 4 and 5, so those messages reach this layout's
        // handler and not the parent's.
        mHandler.setListener(new TopicDetail2Handler(this));
        posterHidden = getIntent().getBooleanExtra("intent_extra_key_isfromplayer", false);
        findViewById(R.id.btn_back).setOnClickListener(new TopicDetail2BackClickListener(this));
        findViewById(R.id.btn_share).setOnClickListener(new TopicDetail2ActionClickListener(this));

        posterView = (ImageView) findViewById(R.id.img_poster);
        titleView = (TextView) findViewById(R.id.text_topic_title);
        publishTimeView = (TextView) findViewById(R.id.text_topic_publish_time);
        videoCountView = (TextView) findViewById(R.id.text_video_count);
        descriptionView = (TextView) findViewById(R.id.text_topic_introduction);
        userCountView = (TextView) findViewById(R.id.text_title_participants);
        nicknameView = (TextView) findViewById(R.id.text_owner_name);
        categoryView = (TextView) findViewById(R.id.text_topic_category);
        avatarView = (ImageView) findViewById(R.id.img_avatar);
        participatorLayout = (LinearLayout) findViewById(R.id.layout_participants_group);
        // The participants row opens their list, as the older layout's info row does.
        View.OnClickListener participantsListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTopicParticipator();
            }
        };
        userCountView.setOnClickListener(participantsListener);
        participatorLayout.setOnClickListener(participantsListener);
        // subscribeButton is already found by the parent's afterViewCreated, which runs before
        // this method.
        subscribeButton.setOnClickListener(new TopicDetail2FollowClickListener(this));

        shareView = new VideoShare(this);
        dialog = (PopupVideoShareView) findViewById(R.id.share_view);
        dialog.setShareInfoList(PopupShareInfoMgr.getInstance().shareTopicInfoList());
        dialog.setOnPopupItemClickListener(new TopicDetail2ShareItemClickListener(this));
        dialog.setOnOpenStateChangeListener(new TopicShareStateListener(this));

        storyBoardView = (StoryBoardView) findViewById(R.id.story_board_view);
        storyBoardView.initView(this);
    }

    @Override
    void loadData() {
        // The same requests as the parent's loadData with this layout's observers; a change to the
        // arguments (page "1", size "20") has to be made in both.
        mHandler.sendEmptyMessage(4);
        mHandler.sendEmptyMessage(5);
        TopicIntentMgr.getTopicDetail(this, mTopicId, new TopicDetailRefreshObserver2(this));
        TopicIntentMgr.getUsers(this, mTopicId, "1", "20", new TopicDetail2ParticipatorObserver(this));
        // Without a registered account no relation is asked for, and the follow state stays as
        // message 5 showed it.
        if (UserInfoMgr.getInstance().isAccountRegister(this)) {
            TopicIntentMgr.getUserRelation(this, mTopicId, new TopicDetail2SubscribeObserver(this));
        }
    }

    @Override
    void loadCreator(String uid) {
        // Same steps as the parent's: message 2 shows the stored creator first, then the request
        // refreshes it through this layout's observer.
        mHandler.sendMessage(mHandler.obtainMessage(2, uid));
        UserIntentMgr.getInfo(this, uid, new TopicUserFollowObserver(this, uid));
    }

    @Override
    void loadCategory(String categoryId) {
        // categoryRequested is the parent's field, so the once-only guard holds across both
        // classes' calls.
        if (categoryRequested) {
            return;
        }
        categoryRequested = true;
        TopicIntentMgr.getClasses(this, "0", new TopicSocialResultObserver(this, categoryId));
    }

    /**
     * The topic the story board's video pages load.
     */
    public String getTopicId() {
        return mTopicId;
    }

    /**
     * The first participants' avatars, in a row.
     */
    final void updateParticipator(List<UserInfoMgr.UserInfo> participators) {
        // Cleared first so a second result replaces the row instead of adding to it; a null list
        // leaves the row empty with its visibility unchanged.
        participatorLayout.removeAllViews();
        if (participators == null) {
            return;
        }
        // Avatars are 30 dp squares with a 6 dp gap to the right of each.
        int size = ComUtil.dpToPixel(this, 30);
        // Stops at the shorter of the list and the cap: 3 participants give 3 avatars, 9 give 6.
        for (int i = 0; i < participators.size() && i < MAX_PARTICIPATOR_AVATARS; i++) {
            ImageView avatar = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = ComUtil.dpToPixel(this, 6);
            NetImageUtils.loadImage(this, R.drawable.vivasam_img_defaultphoto, participators.get(i).avatarUrl, avatar);
            participatorLayout.addView(avatar, params);
        }
        // An empty list hides the row, so no blank strip is left.
        participatorLayout.setVisibility(participators.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The story board's slide needs its laid-out title height.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !storyBoardReady) {
            storyBoardReady = true;
            storyBoardView.initAnimation();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open share popup first and only leaves the screen when it is closed.
        if (dialog.isShown()) {
            dialog.hide(true);
        } else {
            super.onBackPressed();
            // Applied right after the back handling so the closing transition fades.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
