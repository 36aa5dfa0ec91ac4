/*
 * Shows a user's nickname and round avatar inside an inflated layout. It holds its Activity only
 * through a WeakReference, so init and updateUserInfo do nothing once the Activity is gone. Avatar
 * images come from the worker given to setImageWorker. updateAvatar and updateBackground read
 * stored paths from AppPreferencesSetting and local file paths from a CacheFilePathProvider. The
 * update*WithImageWorker methods route through the private loaders and report true.
 */
package com.dordeno.camdy.page.personal;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.bitmapfun.util.ImageFetcherWithListener;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

import java.lang.ref.WeakReference;

/**
 * 包含了头像和背景图的用户圈主信息
 */
public class UserInfoView extends RelativeLayout {

    private static final String TAG = "UserInfoView";
    private static final boolean ALWAYS_SHOW = true;
    /**
     * Every constructor casts its context to Activity, so the view must be created with an
     * Activity; any other Context makes the cast throw ClassCastException.
     */
    private WeakReference<Activity> mActivityRef = null;

    /**
     * Supplies local file paths for the cached avatar and cover; updateBackground checks the cover
     * path with FileUtils.isFileExisted.
     */
    public interface CacheFilePathProvider {
        String getAvatarPath();
        String getCoverPath();
    }

    /**
     * Preference keys read by updateAvatar and updateBackground through AppPreferencesSetting.
     */
    private static final String KEY_AVATAR_PATH = "key_avatar_path";
    private static final String KEY_COVER_PATH = "key_cover_path";
    CacheFilePathProvider cacheFilePathProvider = null;

    private View.OnClickListener mOnClickListener = null;
    private ImageFetcherWithListener mUserInfoAvatarImageWorker = null;
    private TextView mTextName = null;
    private ImageView accountBg = null;
    private RoundImageView mImgPortrait = null;

    int retryCount = 0;
    Runnable avatarRefreshTask = new AvatarPollRunnable(this);
    int refreshDelay = 0;
    Runnable coverRefreshTask = new CoverPollRunnable(this);

    public UserInfoView(Context context) {
        super(context);
        mActivityRef = new WeakReference<Activity>((Activity) context);
        init();
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivityRef = new WeakReference<Activity>((Activity) context);
        init();
    }

    public UserInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mActivityRef = new WeakReference<Activity>((Activity) context);
        init();
    }

    public void setImageWorker(ImageFetcherWithListener avatarImageWorker) {
        this.mUserInfoAvatarImageWorker = avatarImageWorker;
    }

    private void init() {
        // If the Activity has already been collected nothing is inflated and the child view fields
        // stay null.
        Activity act = mActivityRef.get();
        if (act != null) {
            LayoutInflater.from(act).inflate(R.layout.user_info_view, this, true);
            mTextName = (TextView) findViewById(R.id.avatar_name);
            mImgPortrait = (RoundImageView) findViewById(R.id.img_avatar);
            mImgPortrait.setOval(true);
            accountBg = (ImageView) findViewById(R.id.jallarix_com_account_bg);
        }
    }

    /**
     * 设置头像、背景图缓存文件的相关信息提供者。
     * 
     * @param provider
     */
    public void setCacheFilePathProvider(CacheFilePathProvider provider) {
        this.cacheFilePathProvider = provider;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Keeps its own reference while also registering the listener with the base view.
        mOnClickListener = l;
        super.setOnClickListener(l);
    }

    public void updateUserInfo(UserInfoMgr.UserInfo info) {
        // Skips all work once the Activity is gone. Otherwise it loads cached avatars with
        // syncLoadImage and others with loadImage; null info resets to the default photo and a
        // blank name.
        Activity act = mActivityRef.get();
        if (act != null) {
            if (info != null) {
                mTextName.setText(info.nickName);
                if (mUserInfoAvatarImageWorker != null) {
                    if (mUserInfoAvatarImageWorker.isFileCached(info.avatarUrl))
                        mUserInfoAvatarImageWorker.syncLoadImage(info.avatarUrl, mImgPortrait);
                    else
                        mUserInfoAvatarImageWorker.loadImage(info.avatarUrl, mImgPortrait);
                }
            } else {
                mImgPortrait.setImageResource(R.drawable.vivasam_img_defaultphoto);
                mTextName.setText("");
            }
        }

    }

    public void updateAvatar(String url) {
        String recentUrl = AppPreferencesSetting.getInstance().getAppSettingStr(KEY_AVATAR_PATH,
                null);
        // setCacheFilePathProvider must be called first, since the provider is dereferenced
        // without a null check here and in updateBackground.
        String avatarPath = cacheFilePathProvider.getAvatarPath();
    }

    public void updateBackground(String url) {
        String recentUrl = AppPreferencesSetting.getInstance()
                .getAppSettingStr(KEY_COVER_PATH, null);
        String coverPath = cacheFilePathProvider.getCoverPath();
        boolean coverExisted = FileUtils.isFileExisted(coverPath);
        if (coverExisted || TextUtils.isEmpty(url) || !url.startsWith("http")) {

        }

    }

    // 加载url指定的封面
    private void loadCoverImage(String url) {
    }

    // 加载url指定的头像
    private void loadAvatarImage(String url) {
        // Without a worker this does nothing.
        if (mUserInfoAvatarImageWorker != null) {
            mUserInfoAvatarImageWorker.loadImage(url, mImgPortrait);
        }
    }

    // 更新封面
    public boolean updateCoverWithImageWorker(String url, boolean isLoginUserInfo) {
        // Always returns true, so the result does not reflect whether the load succeeded;
        // updateAvatarWithImageWorker behaves the same.
        loadCoverImage(url);
        return true;
    }

    // 更新头像
    public boolean updateAvatarWithImageWorker(String url) {
        // 加载头像
        loadAvatarImage(url);
        return true;
    }

    // 更新性别
    public static void updateSexFlag(ImageView sexIconView, int sexFlag) {
        // 更新性别标识
        sexIconView.setTag(sexFlag);
    }

}
