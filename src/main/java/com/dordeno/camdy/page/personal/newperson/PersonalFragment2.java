/*
 * Builds the signed-in user's page: a draggable head over a three-page pager of videos, topics and
 * collections. A subclass must supply inject() before the presenters are used. mUid holds the
 * state shared between methods: it is "" for a guest and the stored UID otherwise. On each show,
 * onShown compares it with the current UID to choose between a full refreshAccount and a reread of
 * the cached profile. A new cover goes through these steps: onActivityResult decodes the picture,
 * AvatarSaveTask saves it, updateAvatarDrawableToServer uploads the file, and updateAvatarUrl
 * stores the returned URL on the account. Events on the main thread reread the cached profile.
 */
package com.dordeno.camdy.page.personal.newperson;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.ImageWorkerUtils;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.common.NetworkCommonUtils;
import com.dordeno.camdy.common.event.UpdateBackgroundEvent;
import com.dordeno.camdy.component.base.BaseFragment;
import com.dordeno.camdy.component.event.GetUserExtendInfoEvent;
import com.dordeno.camdy.component.event.LogoutEvent;
import com.dordeno.camdy.page.personal.CollectionPage;
import com.dordeno.camdy.page.personal.TopicPage;
import com.dordeno.camdy.page.personal.UserInfoHeadView;
import com.dordeno.camdy.page.personal.VideoPage;
import com.dordeno.camdy.presenter.friend.FriendPresenter;
import com.dordeno.camdy.presenter.user.UserPresenter;
import com.dordeno.camdy.ui.ViewPagerItemBase;
import com.dordeno.camdy.ui.pulltorefresh.DragTopLayout;
import com.dordeno.camdy.widget.ExToolbar;
import com.dordeno.camdy.widget.PopupChooserView;
import com.dordeno.socialframework.commonservice.support.SupportIntentMgr;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.CommonConfigure;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.studio.UserInfoMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * My page: the cover and profile head (login buttons for a guest) over a pager of my videos,
 * topics and collections. Pulling the head down past its height reloads the profile; tapping the
 * cover picks a new background from the camera or the gallery and uploads it. MainActivity shows
 * it as PersonalFragment, which supplies the injection.
 */
public abstract class PersonalFragment2 extends BaseFragment {

    /**
     * onActivityResult tells a camera result from a gallery result by these two codes, so they
     * must differ.
     */
    static final int CAMERA_REQUEST_CODE = 12099;
    static final int IMAGE_REQUEST_CODE = 12098;

    @Inject
    public UserPresenter userPresenter;
    @Inject
    public FriendPresenter friendPresenter;

    public Context mContext;
    /**
     * "" for a guest and never null after refreshAccount; onShown compares the stored UID against
     * it.
     */
    public String mUid;
    /**
     * Null only for a guest, because loadUserInfo always leaves a non-null profile.
     */
    public UserInfoMgr.UserInfo userInfo;
    /**
     * Cleared when GetUserExtendInfoEvent arrives.
     */
    public boolean isLoading = false;

    public ExToolbar mToolbar;
    public Drawable mToolbarBg;
    public TextView mToolbarTitle;
    public ImageView mToolbarImg;
    public ImageView mBackgroud;
    /**
     * The cover height in pixels, taken from a dimension resource.
     */
    public float mUserCoverOffset;
    public UserInfoHeadView userInfoView;
    public View btnLogin;
    View btnGoInitActivity;
    protected View mHeadLoading;
    protected DragTopLayout mDragLayout;
    public PopupChooserView mPopupView;

    public View tabVideo;
    public View tabTopic;
    public View tabCollection;
    public ViewPager mViewPager;
    /**
     * The list order is the tab order: 0 is videos, 1 is topics, 2 is collections, matching
     * updateTabLayout and the pager positions.
     */
    public List<View> mViewList = new ArrayList<>();
    protected VideoPage mVideoFragment;
    private TopicPage mTopicPage;
    private CollectionPage mCollectionPage;

    /**
     * The saved cover that updateAvatarDrawableToServer uploads; it is set in afterViewCreated,
     * before any picture can be picked.
     */
    String mUploadPath;
    /**
     * Set by updateAvatarUrl; while it is true, updateAvatarDrawableToServer starts no new upload.
     */
    boolean mbUploadingBg = false;

    /**
     * Fills userPresenter and friendPresenter.
     */
    protected abstract void inject();

    @Override
    public int getContentViewId() {
        return R.layout.personal_fragment;
    }

    @Override
    public void afterViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Must come first, because refreshAccount at the end calls userPresenter.
        inject();
        mContext = getActivity();
        // getCachePath also creates the cache directory when it is missing.
        mUploadPath = getCachePath() + "/upload_bg.jpg";

        mToolbar = (ExToolbar) view.findViewById(R.id.tool_bar);
        mToolbar.inflateMenu(R.menu.personal_menu);
        // mutate gives the toolbar its own drawable state, so setting the alpha to 0 (fully
        // transparent) does not change other views that share the drawable.
        mToolbarBg = mToolbar.getBackground().mutate();
        mToolbarBg.setAlpha(0);
        mToolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        mToolbarImg = (ImageView) view.findViewById(R.id.toolbar_img);
        mBackgroud = (ImageView) view.findViewById(R.id.img_user_cover);
        mUserCoverOffset = getResources().getDimension(R.dimen.personal_cover_height);
        userInfoView = (UserInfoHeadView) view.findViewById(R.id.user_info_view);
        // The avatar is 70dp, converted to pixels for this screen.
        int avatarSize = ComUtil.dpToPixel(mContext, 70);
        userInfoView.setImageWorker(ImageWorkerUtils.createAvatarImageWorker(mContext, avatarSize, avatarSize), null);
        userInfoView.setListener(new UserInfoHeadView.UserInfoHeadViewListener() {
            @Override
            public void onBackdroundClick() {
                mPopupView.show(true);
            }
        });
        btnLogin = view.findViewById(R.id.btn_login);
        btnGoInitActivity = view.findViewById(R.id.btn_go_init);
        mHeadLoading = view.findViewById(R.id.head_loading);
        mDragLayout = (DragTopLayout) view.findViewById(R.id.drag_layout);
        // The panel collapses no higher than the toolbar height, so the toolbar stays visible.
        mDragLayout.setCollapseOffset(getResources().getDimensionPixelSize(R.dimen.personal_toolbar_height));
        tabVideo = view.findViewById(R.id.tab_video);
        tabTopic = view.findViewById(R.id.tab_topic);
        tabCollection = view.findViewById(R.id.tab_collection);
        mPopupView = (PopupChooserView) view.findViewById(R.id.setting_popup_chooser_view);
        // Ids 0 and 1 tell the chooser listener whether the camera or the gallery was picked.
        mPopupView.addChildView(0, R.string.vs_str_setting_take_photos, R.color.vs_color_ff666666, 0);
        mPopupView.addChildView(1, R.string.vs_str_setting_select_photo_from_gallery, R.color.vs_color_ff666666, 1);
        mPopupView.setPopupMarginBottom(0);

        mVideoFragment = new VideoPage(mContext, true);
        mTopicPage = new TopicPage(mContext);
        mCollectionPage = new CollectionPage(mContext);
        mViewList.add(mVideoFragment);
        mViewList.add(mTopicPage);
        mViewList.add(mCollectionPage);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mViewPager.setAdapter(new PageAdapter());

        initListeners();
        // Tab 0 is marked to match the pager's first item.
        updateTabLayout(0);
        // Runs last, because it touches the buttons, the toolbar, the pager and all three pages.
        refreshAccount();
    }

    /**
     * Joins the header, toolbar, pager, panel and chooser to their listeners.
     */
    protected void initListeners() {
        View.OnClickListener headerListener = new HeaderClickListener(this);
        // One listener serves all six views and tells them apart by the view it is given.
        for (View v : new View[]{btnLogin, btnGoInitActivity, mToolbarImg, tabVideo, tabTopic, tabCollection}) {
            v.setOnClickListener(headerListener);
        }
        mToolbar.setNavigationOnClickListener(new MessageClickListener(this));
        mToolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this));
        mViewPager.setOnPageChangeListener(new PageChangeListener(this));
        mViewPager.setOnTouchListener(new TouchInterceptListener(this));
        mDragLayout.setPanelListener(new PanelSlideListener(this));
        mPopupView.setOnEditModeClickListener(new ImageSourceChooserListener(this));
    }

    /**
     * Shows the signed-in account, or the login buttons for a guest, and loads the pages.
     */
    protected void refreshAccount() {
        boolean registered = UserInfoMgr.getInstance().isAccountRegister(mContext);
        mUid = registered ? UserInfoMgr.getInstance().getStudioUID(mContext) : "";
        // Cleared so a guest never shows the previous account's profile; the registered branch
        // refills it.
        userInfo = null;
        btnLogin.setVisibility(registered ? View.GONE : View.VISIBLE);
        btnGoInitActivity.setVisibility(registered ? View.VISIBLE : View.GONE);
        mToolbarImg.setVisibility(registered ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE, so a guest's layout keeps the pager's space.
        mViewPager.setVisibility(registered ? View.VISIBLE : View.INVISIBLE);
        if (registered) {
            loadUserInfo();
            mToolbar.setNavigationIcon(R.drawable.nav_icon_message_white);
            mVideoFragment.setData(mUid);
            mTopicPage.setData(mUid);
            mCollectionPage.setData(mUid);
            userPresenter.getUserInfo(mUid);
            // Both server replies arrive later, the extend info as GetUserExtendInfoEvent.
            userPresenter.getUserExtendInfo(mUid);
        } else {
            mToolbar.setNavigationIcon(null);
        }
        // For a guest, userInfo is null here and the default cover is shown.
        showUserInfo();
    }

    /**
     * The cached profile of the signed-in account; an empty one until the server has sent it.
     */
    private void loadUserInfo() {
        // Null when this UID has no cached profile yet.
        userInfo = UserInfoMgr.getInstance().getUserInfo(mContext, mUid);
        if (userInfo == null) {
            userInfo = new UserInfoMgr.UserInfo();
            userInfo.userId = mUid;
        }
    }

    private void showUserInfo() {
        userInfoView.updateUserInfo(userInfo);
        // With no background URL the default cover drawable is shown; otherwise NetImageUtils is
        // given that drawable along with the URL.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.backgroundUrl)) {
            NetImageUtils.loadImage(R.drawable.vivasam_personal_bg_n, userInfo.backgroundUrl, mBackgroud);
        } else {
            mBackgroud.setImageResource(R.drawable.vivasam_personal_bg_n);
        }
    }

    public void updateTabLayout(int index) {
        // Exactly one tab is selected for an index from 0 to 2; any other index selects none.
        tabVideo.setSelected(index == 0);
        tabTopic.setSelected(index == 1);
        tabCollection.setSelected(index == 2);
    }

    /**
     * Reloads the profile, the video list and the extend info; GetUserExtendInfoEvent ends it.
     */
    public void refreshData() {
        mHeadLoading.setVisibility(View.VISIBLE);
        loadUserInfo();
        // Only the video page is reloaded here; the topic and collection pages keep their data.
        mVideoFragment.setData(mUid);
        userPresenter.getUserInfo(mUid);
        userPresenter.getUserExtendInfo(mUid);
    }

    /**
     * The extend info of a pull-to-refresh (or of the first load) has come back.
     */
    public void onEventMainThread(GetUserExtendInfoEvent event) {
        isLoading = false;
        mHeadLoading.setVisibility(View.GONE);
        // A guest has an empty mUid, so no empty profile is built for a guest.
        if (!TextUtils.isEmpty(mUid)) {
            loadUserInfo();
            showUserInfo();
        }
    }

    public void onEventMainThread(UpdateBackgroundEvent event) {
        loadUserInfo();
        showUserInfo();
    }

    public void onEventMainThread(LogoutEvent event) {
        refreshAccount();
    }

    private String getCachePath() {
        // The directory is created on the first call, so callers can write into it at once.
        String path = CommonConfigure.APP_DATA_PATH + ".logo";
        if (!FileUtils.isDirectoryExisted(path)) {
            FileUtils.createMultilevelDirectory(path);
        }
        return path;
    }

    final String getTempCapturePath() {
        return getCachePath() + "/temp.jpg";
    }

    /**
     * A picked or shot picture becomes the new cover: saved to mUploadPath, then uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        // The gallery returns a content Uri that FileUtils turns into a file path; with no data
        // nothing is loaded.
        if (requestCode == IMAGE_REQUEST_CODE && data != null && data.getData() != null) {
            path = FileUtils.getPath(mContext, data.getData());
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            // For the camera, the picture is read from the fixed temp capture file.
            path = getTempCapturePath();
        }
        // The picture is decoded only if the path exists; a null bitmap leaves the cover as it
        // was.
        Bitmap bitmap = path != null && FileUtils.isFileExisted(path) ? NBSBitmapFactoryInstrumentation.decodeFile(path) : null;
        if (bitmap != null) {
            mBackgroud.setImageBitmap(bitmap);
            // The cover shows the new picture at once, before the save and upload finish.
            new AvatarSaveTask(this).execute(bitmap);
        }
    }

    /**
     * Runs on the save task's thread once the file is written; needs a network and no upload
     * already under way.
     */
    final void updateAvatarDrawableToServer() {
        // A null network name is taken to mean offline, and the upload is skipped.
        if (mbUploadingBg || NetworkCommonUtils.getActiveNetworkName(mContext) == null) {
            return;
        }
        // The upload observer holds this fragment, and the call passes "99" as its second
        // argument.
        SupportIntentMgr.fileUpload(mContext, "99", mUploadPath, new AvatarUploadObserver(this));
    }

    /**
     * Stores the uploaded file's URL as the account's background.
     */
    final void updateAvatarUrl(String url) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("backgroundurl", url);
        // Set before the request is sent, so a second upload started meanwhile returns early.
        mbUploadingBg = true;
        UserIntentMgr.update(mContext, params, new BackgroundUpdateObserver(this, url));
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs while the fragment is hidden behind another one, so only a visible
        // page refreshes.
        if (!isHidden()) {
            onShown();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onShown();
        }
    }

    /**
     * Someone may have logged in or out, or edited the profile, while the page was away.
     */
    private void onShown() {
        // Null until afterViewCreated has run, and every step below needs the views.
        if (mViewPager == null) {
            return;
        }
        String uid = UserInfoMgr.getInstance().getStudioUID(mContext);
        // A null UID counts as "". For example, a guest with mUid "" and no stored UID gives ""
        // against "", so the page is not rebuilt; after a login as "42", "42" against "" calls
        // refreshAccount.
        if (!TextUtils.equals(uid == null ? "" : uid, mUid)) {
            refreshAccount();
        } else if (!TextUtils.isEmpty(mUid)) {
            loadUserInfo();
            showUserInfo();
        }
        ((ViewPagerItemBase) mViewList.get(mViewPager.getCurrentItem())).onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the page on screen is paused, mirroring onShown, which resumes only that page.
        if (mViewPager != null) {
            ((ViewPagerItemBase) mViewList.get(mViewPager.getCurrentItem())).onPause();
        }
    }

    @Override
    public void onDestroy() {
        // All three pages are destroyed, not only the current one.
        for (View page : mViewList) {
            ((ViewPagerItemBase) page).onDestroy();
        }
        super.onDestroy();
    }

    private class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = mViewList.get(position);
            // The pages are built once and reused; destroyItem only detaches them, and mViewList
            // keeps them.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
