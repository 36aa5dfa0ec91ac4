package com.dordeno.camdy.page.topic;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.SmartHandler;
import com.dordeno.camdy.data.topic.TopicCategorysInfoMgr;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.model.HXMsgExtension;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.page.others.OthersActivity;
import com.dordeno.camdy.page.personal.friend.ContactActivity;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;
import com.dordeno.camdy.share.PopupShareInfoMgr;
import com.dordeno.camdy.share.PopupVideoShareView;
import com.dordeno.camdy.share.VideoShare;
import com.dordeno.camdy.widget.ExToolbar;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.socialframework.productservice.topic.TopicIntentMgr;
import com.dordeno.jallarix.studio.UserInfoMgr;

/**
 * Topic detail ("intent_extra_key_topic_id"): the topic's header, its info rows (category,
 * creator, participants, videos), subscribe, shoot and share. TopicDetailActivity2, the screen the
 * app opens, is this screen in its newer layout: it keeps the topic state, the requests and the
 * shared actions here and puts its own views and handler in place of these. Messages of mHandler:
 * 1 topic, 2 creator (obj uid), 3 category (obj id), 4 participants, 5 follow state.
 */
public class TopicDetailActivity extends BaseActivity implements TopicDetailInfoView.OnTopicDetailOnClickListener {

    Context mContext;
    SmartHandler mHandler;
    String mTopicId;
    TopicInfoMgr.TopicInfo topicInfo;
    UserInfoMgr.UserInfo userInfo;
    TopicCategorysInfoMgr.TopicCategorysInfo categoryInfo;
    boolean followed = false;
    boolean categoryRequested = false;

    View subscribeButton;
    TextView subscribeText;
    ImageView subscribeIcon;

    TopicDetailInfoView headerView;
    TopicDetailHeader infoView;
    PopupVideoShareView mShareView;
    VideoShare mShareMgr;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    protected void afterViewCreated() {
        mContext = this;
        mTopicId = getIntent().getStringExtra("intent_extra_key_topic_id");
        mHandler = new SmartHandler();
        subscribeButton = findViewById(R.id.btn_subscribe);
        subscribeText = (TextView) findViewById(R.id.text_subscribe);
        subscribeIcon = (ImageView) findViewById(R.id.img_subscribe);
        findViewById(R.id.btn_shoot).setOnClickListener(new TopicDetailShootClickListener(this));
        initViews();
        loadData();
    }

    /**
     * This layout's views and handler.
     */
    void initViews() {
        mHandler.setListener(new TopicDetailHandler(this));
        ExToolbar toolbar = (ExToolbar) findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(R.drawable.nav_icon_back);
        toolbar.setNavigationOnClickListener(new TopicDetailFinishClickListener(this));
        findViewById(R.id.btn_share).setOnClickListener(new TopicDetailShowClickListener(this));

        infoView = (TopicDetailHeader) findViewById(R.id.topic_detail_header);
        headerView = (TopicDetailInfoView) findViewById(R.id.topic_detail_info_view);
        headerView.setOnTopicDetailOnClickListener(this);
        subscribeButton.setOnClickListener(new TopicFollowClickListener(this));

        mShareMgr = new VideoShare(this);
        mShareView = (PopupVideoShareView) findViewById(R.id.share_view);
        mShareView.setShareInfoList(PopupShareInfoMgr.getInstance().shareTopicInfoList());
        mShareView.setOnPopupItemClickListener(new SharePopupItemClickListener(this));
        mShareView.setOnOpenStateChangeListener(new SharePopupStateListener(this));
    }

    /**
     * The views are filled when the topic arrives (or fails to, from the stored topic), so they
     * show the latest counts; the stored participants and follow state show at once.
     */
    void loadData() {
        mHandler.sendEmptyMessage(4);
        mHandler.sendEmptyMessage(5);
        TopicIntentMgr.getTopicDetail(this, mTopicId, new TopicDetailRefreshObserver(this));
        TopicIntentMgr.getUsers(this, mTopicId, "1", "20", new TopicDetailParticipatorObserver(this));
        if (UserInfoMgr.getInstance().isAccountRegister(this)) {
            TopicIntentMgr.getUserRelation(this, mTopicId, new TopicDetailSocialObserver(this));
        }
    }

    /**
     * Shows the stored creator at once and asks for the current one.
     */
    void loadCreator(String uid) {
        mHandler.sendMessage(mHandler.obtainMessage(2, uid));
        UserIntentMgr.getInfo(this, uid, new TopicDetailUserObserver(this, uid));
    }

    /**
     * The categories are asked for once: a category the server does not list stays unnamed.
     */
    void loadCategory(String categoryId) {
        if (categoryRequested) {
            return;
        }
        categoryRequested = true;
        TopicIntentMgr.getClasses(this, "0", new TopicDetailCategoryObserver(this, categoryId));
    }

    /**
     * Picks one friend to send the topic to in a chat.
     */
    final void shareToFriends() {
        Intent intent = new Intent(this, ContactActivity.class);
        intent.putExtra("contact_select_single", true);
        intent.putExtra("contact_share_extension", new HXMsgExtension(topicInfo.title, topicInfo.shareUrl));
        startActivity(intent);
    }

    @Override
    public void onTopicCategory() {
        if (categoryInfo != null) {
            Intent intent = new Intent(this, TopicCategoryDetailActivity.class);
            intent.putExtra("intent_extra_key_categoryid", "" + categoryInfo.categoryId);
            intent.putExtra("intent_extra_key_categorytitle", categoryInfo.name);
            startActivity(intent);
        }
    }

    @Override
    public void onTopicCreater() {
        if (topicInfo != null) {
            Intent intent = new Intent(this, OthersActivity.class);
            intent.putExtra("intent_extra_key_user_id", String.valueOf(topicInfo.createId));
            startActivity(intent);
        }
    }

    @Override
    public void onTopicParticipator() {
        Intent intent = new Intent(this, TopicParticipatorListActivity.class);
        intent.putExtra("intent_extra_key_topic_id", mTopicId);
        startActivity(intent);
    }

    @Override
    public void onTopicInto() {
        if (topicInfo != null) {
            Intent intent = new Intent(this, VideoShowActivity.class);
            intent.putExtra("intent_extra_key_topic_id", mTopicId);
            intent.putExtra("intent_extra_key_topic_title", topicInfo.title);
            intent.putExtra("intent_extra_key_from_topic", true);
            intent.putExtra("intent_extra_key_topic_video_count", topicInfo.videoCount);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.uninit();
        super.onDestroy();
    }
}
