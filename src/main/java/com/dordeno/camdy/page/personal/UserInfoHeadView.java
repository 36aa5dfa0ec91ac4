/*
 * Inflates a header layout holding a background image, a round avatar and a nickname, and fills
 * them from a UserInfoMgr.UserInfo. setImageWorker must supply the avatar and background workers
 * before updateUserInfo for the avatar to load. A tap on the background goes to a
 * HeadViewBackgroundClickListener built around this view, and hosts register a
 * UserInfoHeadViewListener through setListener.
 */
package com.dordeno.camdy.page.personal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.bitmapfun.util.ImageFetcherWithListener;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

/**
 * 包含用户昵称、头像的view
 */
public class UserInfoHeadView extends RelativeLayout {

    UserInfoHeadViewListener listener;

    public void setListener(UserInfoHeadViewListener listener) {
        this.listener = listener;
    }

    private ImageFetcherWithListener mUserInfoBackgroundImageWorker; // 背景图载入工具
    private ImageFetcherWithListener mUserInfoAvatarImageWorker; // 头像图载入工具
    private TextView mTextName; // 用来显示昵称的控件
    private RoundImageView mImgPortrait; // 用来显示头像的控件
    private RelativeLayout studioInfoView;

    // onClick的绑定
    private View.OnClickListener mOnClickListener = new HeadViewBackgroundClickListener(this);

    public UserInfoHeadView(Context context) {
        super(context);
        inflateLayout();
    }

    public UserInfoHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public UserInfoHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout();
    }

    ImageView accountBg;

    public void inflateLayout() {
        // attachToRoot true makes the inflated views children of this layout, so the findViewById
        // calls below find them; every constructor runs this before any update.
        LayoutInflater.from(getContext()).inflate(R.layout.sam_user_info_headview, this, true);
        studioInfoView = (RelativeLayout) findViewById(R.id.studio_user_info_view);
        accountBg = (ImageView) findViewById(R.id.jallarix_com_account_bg);
        // mOnClickListener is already set here because field initializers run before the
        // constructor body.
        accountBg.setOnClickListener(mOnClickListener);
        mImgPortrait = (RoundImageView) findViewById(R.id.img_avatar);
        mImgPortrait.setOval(true);
        mTextName = (TextView) findViewById(R.id.avatar_name);
    }

    public void setRatio(float ratio) {
    }

    public void setImageWorker(ImageFetcherWithListener avatarImageWorker,
            ImageFetcherWithListener backgroundImageWorker) {
        this.mUserInfoAvatarImageWorker = avatarImageWorker;
        this.mUserInfoBackgroundImageWorker = backgroundImageWorker;
    }

    public void updateUserInfo(UserInfoMgr.UserInfo info) {
        if (info != null) {
            mTextName.setText(info.nickName);
            if (mUserInfoAvatarImageWorker != null) {
                // A cached avatar loads through syncLoadImage, any other through loadImage.
                if (mUserInfoAvatarImageWorker.isFileCached(info.avatarUrl))
                    mUserInfoAvatarImageWorker.syncLoadImage(info.avatarUrl, mImgPortrait);
                else
                    mUserInfoAvatarImageWorker.loadImage(info.avatarUrl, mImgPortrait);
            }
            // Without a background worker, or with an empty background URL, the background turns
            // transparent.
            if (mUserInfoBackgroundImageWorker != null) {
                if (!TextUtils.isEmpty(info.backgroundUrl)) {
                    if (mUserInfoBackgroundImageWorker.isFileCached(info.backgroundUrl)) {
                    }
                } else
                    accountBg.setBackgroundColor(getResources().getColor(R.color.transparent));
            } else
                accountBg.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            // Null info resets to the default photo and a blank name, leaving the background as it
            // is.
            mImgPortrait.setImageResource(R.drawable.vivasam_img_defaultphoto);
            mTextName.setText("");
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public interface UserInfoHeadViewListener {
        // 有关头部背景的设置监听器
        public void onBackdroundClick();
    }

}
