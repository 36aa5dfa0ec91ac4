/*
 * Builds the settings screen for the uid from the launching intent, or for the studio account's
 * uid when that extra is empty, and binds every row to one SettingClickListener.
 * refreshAccountInfo decides which rows show and fills nickname, sex, address and avatar from the
 * user manager and the UserInfo content table. A new avatar starts in mPopupView (take a photo or
 * pick one), comes back through onActivityResult, goes to UploadHander for cropping, and ends with
 * mAvatarCheckRunnable being posted with mAvatarCheckCount reset to zero. The onEventMainThread
 * methods refresh avatar, sex and address from events, and the dialog helpers hand their
 * confirmations to separate listener classes.
 */
package com.dordeno.camdy.page.personal.setting;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.common.event.ChangeLocalEvent;
import com.dordeno.camdy.common.event.UpdateSexEvent;
import com.dordeno.camdy.common.util.DataCacheManager;
import com.dordeno.camdy.component.cdi.CDI;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.component.event.LogoutEvent;
import com.dordeno.camdy.component.event.UpdateAvatarEvent;
import com.dordeno.camdy.component.handler.UploadHander;
import com.dordeno.camdy.page.BaseActivity;
import com.dordeno.camdy.page.chat.IMLoginMgr;
import com.dordeno.camdy.share.PopupAppShareView;
import com.dordeno.camdy.share.VideoShare;
import com.dordeno.camdy.widget.ExToolbar;
import com.dordeno.camdy.widget.PopupChooserView;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

import java.io.File;

/**
 * Settings: the signed-in account's profile rows (avatar, nickname, sex, address, privacy), the
 * app options (network, notifications, camera adjust, cache), feedback, rating, sharing the app,
 * about, and log in or out.
 */
@NBSInstrumented
public class SettingActivity extends BaseActivity implements TraceFieldInterface {

    /**
     * These request codes are distinct and matched in onActivityResult, which ignores results
     * under any other code.
     */
    private static final int CAMERA_REQUEST_CODE = 12099;
    private static final int IMAGE_REQUEST_CODE = 12098;
    private static final int CHOOSE_BIG_PICTURE = 12101;
    private static final int REQUESTCODE_NICKNAME_INFO = 12102;

    /**
     * The same object as this, set in afterViewCreated.
     */
    Context mContext;
    /**
     * The account whose profile is shown. It is also handed to mUploadHandler and used for every
     * profile lookup.
     */
    String mUid;
    /**
     * Null until refreshAccountInfo runs for a registered account; loadAvatar and
     * refreshAccountInfo check it for null before use.
     */
    UserInfoMgr.UserInfo mUserInfo;

    View mAvatarLayout;
    View mNicknameLayout;
    View mSexLayout;
    View mAddressLayout;
    View mPrivacyLayout;
    View mNetworkLayout;
    View mNotifyLayout;
    View mCameraAdjustLayout;
    View mClearCacheLayout;
    View mFeedbackLayout;
    View mRateAppLayout;
    View mShareAppLayout;
    View mAboutUsLayout;
    View mLogoutLayout;
    View mLoginLayout;

    RoundImageView mAvatar;
    TextView mCacheSizeText;
    private TextView mNicknameText;
    private TextView mSexText;
    private TextView mAddressText;

    PopupChooserView mPopupView;
    PopupAppShareView mAppShareView;
    VideoShare mAppShareManager;
    UploadHander mUploadHandler;

    /**
     * The file path taken from mUploadHandler; loadAvatar prefers it over the account URL while
     * the file exists and decodes.
     */
    String mAvatarPath;
    /**
     * Reset to 0 each time a decoded crop starts a new avatar check.
     */
    int mAvatarCheckCount = 0;
    /**
     * Created in the field initialiser, so it exists before afterViewCreated. The same instance is
     * posted on mAvatar and removed in loadAvatar and onDestroy.
     */
    Runnable mAvatarCheckRunnable = new AvatarCheckRunnable(this);

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void afterViewCreated() {
        CDI.setting(this).inject(this);
        mContext = this;
        mUid = getIntent().getStringExtra("intent_extra_uid");
        // A null extra and an empty string both fall back to the studio account.
        if (TextUtils.isEmpty(mUid)) {
            mUid = UserInfoMgr.getInstance().getStudioUID(this);
        }

        ExToolbar toolbar = (ExToolbar) findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(R.drawable.nav_icon_back);
        toolbar.setNavigationOnClickListener(new SettingFinishClickListener(this));

        // One listener instance is shared by all fifteen rows bound below.
        View.OnClickListener listener = new SettingClickListener(this);
        mAvatarLayout = bindRow(R.id.layout_setting_avatar, listener);
        mNicknameLayout = bindRow(R.id.layout_setting_nickname, listener);
        mSexLayout = bindRow(R.id.layout_setting_sex, listener);
        mAddressLayout = bindRow(R.id.layout_setting_address, listener);
        mPrivacyLayout = bindRow(R.id.layout_setting_privacy, listener);
        mNetworkLayout = bindRow(R.id.layout_setting_network, listener);
        mNotifyLayout = bindRow(R.id.layout_setting_notify, listener);
        mCameraAdjustLayout = bindRow(R.id.layout_setting_camera_adjust, listener);
        mClearCacheLayout = bindRow(R.id.layout_setting_clear_cache, listener);
        mFeedbackLayout = bindRow(R.id.layout_setting_feedback, listener);
        mRateAppLayout = bindRow(R.id.layout_setting_rate_app, listener);
        mShareAppLayout = bindRow(R.id.layout_setting_share_app, listener);
        mAboutUsLayout = bindRow(R.id.layout_setting_about_us, listener);
        mLogoutLayout = bindRow(R.id.layout_setting_logout, listener);
        mLoginLayout = bindRow(R.id.layout_setting_login, listener);

        mAvatar = (RoundImageView) findViewById(R.id.img_avatar);
        mAvatar.setOval(true);
        mNicknameText = (TextView) findViewById(R.id.text_setting_nickname);
        mSexText = (TextView) findViewById(R.id.text_setting_sex);
        mAddressText = (TextView) findViewById(R.id.text_setting_address);
        mCacheSizeText = (TextView) findViewById(R.id.text_setting_cache_size);

        mPopupView = (PopupChooserView) findViewById(R.id.setting_popup_chooser_view);
        // Two entries keyed 0 and 1 (take a photo, pick from the gallery); UploadModeClickListener
        // receives the choice.
        mPopupView.addChildView(0, R.string.vs_str_setting_take_photos, R.color.vs_color_ff666666, 0);
        mPopupView.addChildView(1, R.string.vs_str_setting_select_photo_from_gallery, R.color.vs_color_ff666666, 1);
        mPopupView.setPopupMarginBottom(0);
        mPopupView.setOnEditModeClickListener(new UploadModeClickListener(this));

        mAppShareView = (PopupAppShareView) findViewById(R.id.app_share_view);
        mAppShareView.setOnPopupItemClickListener(new ShareAppItemClickListener(this));
        mAppShareManager = new VideoShare(this);

        mUploadHandler = new UploadHander(this);
        mUploadHandler.setUid(mUid);
        mUploadHandler.setIsChangeAvatar(true);
        mUploadHandler.setFromPersonalCenter(false);
        // Read after setUid and the two flags are set, so the path comes from the configured
        // handler.
        mAvatarPath = mUploadHandler.getUploadBgPath();

        // Sign-in state and profile fields are filled first. The cache size is shown for guests
        // and registered accounts alike.
        refreshAccountInfo();
        mCacheSizeText.setText(DataCacheManager.getTotalCacheSize(this));
    }

    /**
     * Finds a row by id and attaches the shared listener. An id that is missing from the layout
     * makes setOnClickListener throw NullPointerException.
     */
    private View bindRow(int id, View.OnClickListener listener) {
        View row = findViewById(id);
        row.setOnClickListener(listener);
        return row;
    }

    /**
     * Shows the profile rows and log-out only for a signed-in account, and log-in otherwise.
     */
    private void refreshAccountInfo() {
        boolean registered = UserInfoMgr.getInstance().isAccountRegister(this);
        int accountVisibility = registered ? View.VISIBLE : View.GONE;
        mAvatarLayout.setVisibility(accountVisibility);
        mNicknameLayout.setVisibility(accountVisibility);
        mSexLayout.setVisibility(accountVisibility);
        mAddressLayout.setVisibility(accountVisibility);
        mPrivacyLayout.setVisibility(accountVisibility);
        mLogoutLayout.setVisibility(accountVisibility);
        mLoginLayout.setVisibility(registered ? View.GONE : View.VISIBLE);
        // The early return skips every profile lookup for a guest, so mUserInfo keeps whatever
        // value it had before.
        if (!registered) {
            return;
        }
        mUserInfo = UserInfoMgr.getInstance().getUserInfo(this, mUid);
        if (mUserInfo != null) {
            mNicknameText.setText(mUserInfo.nickName);
        }
        // Gender and address come from the UserInfo table rather than mUserInfo. A null from
        // either lookup leaves that text empty.
        showSex(queryUserInfo(this, mUid, "gender"));
        mAddressText.setText(queryUserInfo(this, mUid, "address"));
        loadAvatar();
    }

    /**
     * Maps the stored gender code to a name by array index, so "1" picks names[1]. Null, empty,
     * negative or out-of-range codes show an empty text.
     */
    private void showSex(String gender) {
        String[] names = getResources().getStringArray(R.array.camdy_str_setting_sex_names);
        int index = TextUtils.isEmpty(gender) ? -1 : Integer.parseInt(gender);
        mSexText.setText(index >= 0 && index < names.length ? names[index] : "");
    }

    /**
     * One column of the cached profile of uid, or null when there is none.
     */
    static String queryUserInfo(Context context, String uid, String column) {
        // An empty uid returns null without querying the content resolver.
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        Cursor cursor = null;
        // Takes the first row whose _id equals uid. Any Throwable is printed and treated as no
        // value, and the finally block closes the cursor on every path, including the early
        // return. SexEditor reuses this lookup.
        try {
            cursor = context.getContentResolver().query(BaseProviderUtils.getTableUri("UserInfo"),
                    new String[]{column}, "_id = ?", new String[]{uid}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The picked avatar while it waits for its upload, else the account's avatar URL.
     */
    final void loadAvatar() {
        // Removes any queued post of mAvatarCheckRunnable before drawing, so no earlier check
        // stays pending.
        mAvatar.removeCallbacks(mAvatarCheckRunnable);
        // The local file is used only when it exists and decodes; an unreadable file falls through
        // to the URL or the default image.
        if (FileUtils.isFileExisted(mAvatarPath)) {
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(mAvatarPath);
            if (bitmap != null) {
                mAvatar.setImageBitmap(bitmap);
                return;
            }
        }
        // If there is no user info or the URL is empty, the default photo is shown; otherwise the
        // default is passed to the loader with the URL.
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.avatarUrl)) {
            NetImageUtils.loadImage(R.drawable.vivasam_img_defaultphoto, mUserInfo.avatarUrl, mAvatar);
        } else {
            mAvatar.setImageResource(R.drawable.vivasam_img_defaultphoto);
        }
    }

    /**
     * Confirming goes to ClearCacheDialogListener and cancelling goes to DismissDialogListener;
     * this method itself clears nothing.
     */
    final void showClearCacheDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.vd_str_common_tips)
                .content(R.string.camdy_str_setting_clear_cache_tips)
                .positiveText(R.string.camdy_str_ok)
                .negativeText(R.string.camdy_str_cancel)
                .onPositive(new ClearCacheDialogListener(this))
                .onNegative(new DismissDialogListener(this))
                .show();
    }

    /**
     * Confirming goes to LogoutDialogListener and cancelling to DismissDialogListener2; logout()
     * is a separate step.
     */
    final void showLogoutDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.vd_str_common_tips)
                .content(R.string.camdy_str_setting_logout_tips)
                .positiveText(R.string.camdy_str_ok)
                .negativeText(R.string.camdy_str_cancel)
                .onPositive(new LogoutDialogListener(this))
                .onNegative(new DismissDialogListener2(this))
                .show();
    }

    /**
     * With two cameras the list offers the front one first, then the back one.
     */
    final void showCameraAdjustDialog() {
        // Both entries are offered only when the count is exactly 2; for 0, 1 or 3 or more cameras
        // only the back camera is listed. Position 0 is therefore the front camera when the count
        // is 2 and the back camera otherwise, so CameraModeSelectionListener gets the count to
        // read a pick.
        int cameraCount = Camera.getNumberOfCameras();
        String[] items = cameraCount == 2
                ? new String[]{getString(R.string.camdy_str_setting_camera_front), getString(R.string.camdy_str_setting_camera_back)}
                : new String[]{getString(R.string.camdy_str_setting_camera_back)};
        new MaterialDialog.Builder(this)
                .title(R.string.camdy_str_setting_camera_adjust)
                .items(items)
                .itemsCallback(new CameraModeSelectionListener(this, cameraCount))
                .show();
    }

    /**
     * Ends the session on the server, in the IM client and in the local account table, then
     * tells the other screens.
     */
    final void logout() {
        // Passing null means no result callback; the local steps below run as soon as this call
        // returns.
        UserIntentMgr.logout(this, null);
        IMLoginMgr.getInstance().logout();
        // The selection is null, so every row of the UserAccount table is deleted.
        getContentResolver().delete(BaseProviderUtils.getTableUri("UserAccount"), null, null);
        EventBus.post(new LogoutEvent());
        finish();
    }

    /**
     * Re-reads the user info before drawing so a new avatar URL is picked up. A local avatar file
     * still takes precedence while it exists.
     */
    public void onEventMainThread(UpdateAvatarEvent event) {
        mUserInfo = UserInfoMgr.getInstance().getUserInfo(this, mUid);
        loadAvatar();
    }

    /**
     * The event carries a gender code, which goes through showSex the same way as the stored
     * value.
     */
    public void onEventMainThread(UpdateSexEvent event) {
        showSex(event.gender);
    }

    public void onEventMainThread(ChangeLocalEvent event) {
        mAddressText.setText(event.mAddress);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                // For a gallery pick, the image Uri goes to cropping. Without data (for example a
                // cancelled pick) nothing happens; resultCode is not read.
                if (data != null) {
                    mUploadHandler.cropLargePhoto(data.getData());
                }
                break;
            case CAMERA_REQUEST_CODE:
                // For the camera, success is judged only by whether the handler's temp capture
                // file exists. Neither resultCode nor data is read.
                String tempCapturePath = mUploadHandler.getTempCapturePath();
                if (!FileUtils.isFileExisted(tempCapturePath)) {
                    ToastUtils.show(this, R.string.jallarix_str_studio_account_portrait_capture_failed, Toast.LENGTH_LONG);
                    break;
                }
                mUploadHandler.cropLargePhoto(Uri.fromFile(new File(tempCapturePath)));
                break;
            case CHOOSE_BIG_PICTURE:
                if (data != null) {
                    // For the crop, data only needs to be non-null; the bitmap itself is decoded
                    // from the handler's temp crop path.
                    Bitmap photoBitmap = NBSBitmapFactoryInstrumentation.decodeFile(mUploadHandler.getTempCropPath());
                    if (photoBitmap != null) {
                        // Saved and uploaded in the background; the check shows it once written.
                        mUploadHandler.setPortraitDrawable(photoBitmap);
                        // The raw capture file is deleted once the crop has decoded, and the check
                        // restarts from a zero count.
                        FileUtils.deleteFile(mUploadHandler.getTempCapturePath());
                        mAvatarCheckCount = 0;
                        mAvatar.post(mAvatarCheckRunnable);
                    }
                }
                break;
            case REQUESTCODE_NICKNAME_INFO:
                // The shown nickname changes only for an OK result with data. mUserInfo is then
                // re-read so it matches the new name.
                if (resultCode == RESULT_OK && data != null) {
                    mNicknameText.setText(data.getStringExtra("nickname_string"));
                    mUserInfo = UserInfoMgr.getInstance().getUserInfo(this, mUid);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any queued avatar check before the activity goes away, then releases the share
        // helper.
        mAvatar.removeCallbacks(mAvatarCheckRunnable);
        mAppShareManager.uninit();
        super.onDestroy();
    }

    /**
     * Each lifecycle override reports to the monitoring agent under the simple class name, then
     * calls the base class.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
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
