/*
 * Shows another user's space. The cached profile fills the head and cover at once, and for a
 * non-empty uid three server requests are made: profile, extend info and friend relation.
 * OthersHandler applies the answers. A profile answer refreshes the head and passes the friend
 * flag to the pages. The relation answer rebuilds the toolbar menu and makes the video, topic and
 * collection pages load again. The pages are prebuilt views kept in mViewList in tab order; a
 * ViewPager shows them, and this activity forwards resume, pause and destroy to them.
 */
package com.dordeno.camdy.page.others;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.ImageWorkerUtils;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.component.cdi.CDI;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.page.chat.IMLoginMgr;
import com.dordeno.camdy.page.login.LoginActivity;
import com.dordeno.camdy.page.personal.CollectionPage;
import com.dordeno.camdy.page.personal.TopicPage;
import com.dordeno.camdy.page.personal.UserInfoView;
import com.dordeno.camdy.page.personal.VideoPage2;
import com.dordeno.camdy.ui.ViewPagerItemBase;
import com.dordeno.camdy.ui.pulltorefresh.DragTopLayout;
import com.dordeno.camdy.widget.ExToolbar;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.socialframework.productservice.friend.FriendIntentMgr;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.studio.UserInfoMgr;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Another user's space (uid in "intent_extra_key_user_id"): the cover and profile head over a
 * pager of the user's videos, topics and collections. What the pages show depends on the user's
 * permitType and on whether the two users are friends; friends get a chat button.
 */
@NBSInstrumented
public class OthersActivity extends BaseActivity implements TraceFieldInterface {

    /** Profile or extend info came back; obj holds the server's error text if it failed. */
    static final int MSG_USER_INFO = 1;
    /** The friend relation came back and isFriends is set. */
    static final int MSG_RELATION = 2;

    /**
     * May be null or empty when the extra is missing; then no server request is made and the pages
     * are never given data.
     */
    String mUid;
    UserInfoMgr.UserInfo userInfo;
    /**
     * Stays false until the relation answer sets it; updatePages passes it on to every page.
     */
    boolean isFriends = false;
    Handler mHandler;

    ExToolbar mToolbar;
    Drawable mToolbarBg;
    TextView mToolbarTitle;
    ImageView mUserCover;
    float mUserCoverOffset;
    UserInfoView userInfoView;

    View tabVideo;
    View tabTopic;
    View tabCollection;
    ViewPager mViewPager;
    /**
     * The order is video, topic, collection, matching tab indexes 0, 1 and 2 in updateTabLayout
     * and the pager positions.
     */
    List<View> mViewList = new ArrayList<>();

    private VideoPage2 mVideoPage;
    private TopicPage mTopicPage;
    private CollectionPage mCollectionPage;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_others;
    }

    @Override
    protected void afterViewCreated() {
        CDI.singleton().inject(this);
        mHandler = new OthersHandler(this);
        mUid = getIntent().getStringExtra("intent_extra_key_user_id");

        mToolbar = (ExToolbar) findViewById(R.id.tool_bar);
        mToolbar.setNavigationIcon(R.drawable.nav_icon_back_white);
        mToolbar.setNavigationOnClickListener(new BackClickListener(this));
        mToolbar.setOnMenuItemClickListener(new MenuItemClickListener(this));
        // mutate gives this toolbar its own drawable state, so the alpha of 0 set here does not
        // fade other views that share the same background resource.
        mToolbarBg = mToolbar.getBackground().mutate();
        mToolbarBg.setAlpha(0);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);

        mUserCover = (ImageView) findViewById(R.id.img_user_cover);
        mUserCoverOffset = getResources().getDimension(R.dimen.personal_cover_height);
        userInfoView = (UserInfoView) findViewById(R.id.user_info_view);
        // 70 dp converted to pixels, used for both sides of the avatar image worker.
        int avatarSize = ComUtil.dpToPixel(this, 70);
        userInfoView.setImageWorker(ImageWorkerUtils.createAvatarImageWorker(this, avatarSize, avatarSize));

        DragTopLayout dragLayout = (DragTopLayout) findViewById(R.id.drag_layout);
        dragLayout.setCollapseOffset(getResources().getDimensionPixelSize(R.dimen.personal_toolbar_height));
        dragLayout.setPanelListener(new PanelSlideListener(this));

        View.OnClickListener tabListener = new TabClickListener(this);
        tabVideo = findViewById(R.id.tab_video);
        tabTopic = findViewById(R.id.tab_topic);
        tabCollection = findViewById(R.id.tab_collection);
        tabVideo.setOnClickListener(tabListener);
        tabTopic.setOnClickListener(tabListener);
        tabCollection.setOnClickListener(tabListener);

        mVideoPage = new VideoPage2(this, false);
        mTopicPage = new TopicPage(this);
        mCollectionPage = new CollectionPage(this);
        mViewList.add(mVideoPage);
        mViewList.add(mTopicPage);
        mViewList.add(mCollectionPage);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(new PageAdapter());
        mViewPager.addOnPageChangeListener(new PageChangeListener(this));
        // Tab 0 (videos) starts selected, matching the pager's first page.
        updateTabLayout(0);

        // The cached profile and the pages are shown first; the server requests below refresh them
        // later.
        refreshUserInfo(mUid);
        updatePages(true);
        // All three requests need a uid; without one the screen keeps whatever the cache returned.
        if (!TextUtils.isEmpty(mUid)) {
            UserIntentMgr.getInfo(this, mUid, new SocialRefreshObserver(this));
            UserIntentMgr.getExtendInfo(this, mUid, new SocialErrorObserver(this));
            FriendIntentMgr.getFriendRelation(this, mUid, new RelationObserver(this));
        }
    }

    /**
     * Tells the pages whether the users are friends; reload asks them for their data again, so
     * the friend and permitType rules apply to it.
     */
    private void updatePages(boolean reload) {
        // Without a uid the pages get neither data nor the friend flag.
        if (TextUtils.isEmpty(mUid)) {
            return;
        }
        // Only a reload passes the uid again; otherwise just the friend flag changes.
        if (reload) {
            mVideoPage.setData(mUid);
            mTopicPage.setData(mUid);
            mCollectionPage.setData(mUid);
        }
        mVideoPage.setIsFriends(isFriends);
        mTopicPage.setIsFriends(isFriends);
        mCollectionPage.setIsFriends(isFriends);
    }

    /**
     * Shows the cached profile of uid in the head and the cover.
     */
    final void refreshUserInfo(String uid) {
        // getUserInfo may return null; the head is still given that result, and the cover keeps
        // its current image.
        userInfo = UserInfoMgr.getInstance().getUserInfo(this, uid);
        userInfoView.updateUserInfo(userInfo);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.backgroundUrl)) {
            NetImageUtils.loadImage(R.drawable.vivasam_personal_bg_n, userInfo.backgroundUrl, mUserCover);
        }
    }

    final void updateTabLayout(int index) {
        // Exactly one tab is selected for an index from 0 to 2; any other index clears all three.
        tabVideo.setSelected(index == 0);
        tabTopic.setSelected(index == 1);
        tabCollection.setSelected(index == 2);
    }

    /**
     * Opens a chat with this user once the IM login has gone through; a guest is sent to log in.
     */
    final void onMessageMenuClick() {
        // A guest is sent to LoginActivity and no chat is started.
        if (!UserInfoMgr.getInstance().isAccountRegister(this)) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // The IM manager is given this activity before startChating; ChatLoginListener receives
        // the outcome.
        IMLoginMgr.getInstance().setSpinnerActivity(this);
        IMLoginMgr.getInstance().startChating(mUid, true, new ChatLoginListener(this));
    }

    /**
     * A signed-in user may write to anyone else (the chat screen offers strangers to be friends and
     * keeps the other's friends-only message setting), so the message button is there for them.
     */
    private void updateMenu() {
        // Clearing first stops repeated relation answers from stacking copies of the menu.
        mToolbar.getMenu().clear();
        // mUid is non-empty here, because updateMenu only runs on MSG_RELATION and the relation
        // request is only made with a uid. The menu is left out when the uid is the viewer's own.
        if (UserInfoMgr.getInstance().isAccountRegister(this) && !mUid.equals(UserInfoMgr.getInstance().getStudioUID(this))) {
            mToolbar.inflateMenu(R.menu.others_menu);
        }
    }

    @Override
    protected void onResume() {
        // Only the page on screen is resumed; onPause pauses the page at the same index.
        super.onResume();
        ((ViewPagerItemBase) mViewList.get(mViewPager.getCurrentItem())).onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((ViewPagerItemBase) mViewList.get(mViewPager.getCurrentItem())).onPause();
    }

    @Override
    protected void onDestroy() {
        // Pending messages are dropped first so no late answer reaches the pages destroyed below.
        mHandler.removeCallbacksAndMessages(null);
        for (View page : mViewList) {
            ((ViewPagerItemBase) page).onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Holds the activity weakly so a late server answer does not keep a closed screen alive.
     */
    private static class OthersHandler extends Handler {
        private final WeakReference<OthersActivity> activityRef;

        OthersHandler(OthersActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A message for a collected activity is dropped.
            OthersActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_USER_INFO:
                    // A non-empty String obj is the server's error text and is shown as a toast;
                    // the cached profile is reloaded either way.
                    if (msg.obj instanceof String && !TextUtils.isEmpty((String) msg.obj)) {
                        ToastUtils.show(activity, (String) msg.obj, Toast.LENGTH_SHORT);
                    }
                    activity.refreshUserInfo(activity.mUid);
                    // false keeps the pages' loaded data and only updates their friend flag.
                    activity.updatePages(false);
                    break;
                case MSG_RELATION:
                    activity.updateMenu();
                    // A reload lets the pages fetch again under the friend status just learned.
                    activity.updatePages(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Serves the prebuilt page views. instantiateItem adds the same object each time and returns
     * it as the key, so isViewFromObject is an identity test. destroyItem only detaches the view,
     * which stays in mViewList for reuse.
     */
    private class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = mViewList.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle hook from here on reports the class name to the tracing agent before
        // calling super.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
        super.onStop();
    }
}
