/*
 * Shares a page or video to a chosen target. doShare builds an ACTION_SEND intent with title,
 * thumbnail, poster and URL extras and hands it to ShareActivityMgr. It then either starts SNS
 * authorization or starts ShareThumbTask to upload the thumbnail. Auth and share callbacks, plus a
 * local broadcast for WeChat responses, are turned into messages for ShareHandler, which shows or
 * dismisses the spinner and reports to the VideoShareListener. The Activity is held weakly, and
 * each entry point returns early once it is gone. uninit must be called when finished so that the
 * receiver and the auth listener are unregistered.
 */
package com.dordeno.camdy.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Window;

import com.afollestad.materialdialogs.MaterialDialog;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetworkCommonUtils;
import com.dordeno.jallarix.AppMiscListener;
import com.dordeno.jallarix.JallaRixApp;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.CommonConfigure;
import com.dordeno.jallarix.common.ExAsyncTask;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.common.ui.MyResolveInfo;
import com.dordeno.jallarix.sns.AbstractSNSMgr;
import com.dordeno.jallarix.sns.SnsListener;

import java.io.File;
import java.lang.ref.WeakReference;

public class VideoShare implements SnsListener {

    private static final String TAG = "VideoShare";

    /**
     * Message codes read by ShareHandler. MSG_SHARE_RESULT carries the platform in arg1, the
     * status in arg2 and a Boolean success flag in obj.
     */
    private static final int MSG_SHOW_PROGRESS = 12291;
    private static final int MSG_SHARE_RESULT = 12292;
    private static final int MSG_AUTH_CANCEL = 12293;
    private static final int MSG_AUTH_COMPLETE = 12294;
    private static final int MSG_DISMISS_PROGRESS = 12295;

    /**
     * Weak so that VideoShare does not keep the Activity alive. Every method that needs the
     * Activity returns without effect once get() yields null, including after uninit clears it.
     */
    private WeakReference<Activity> mActivityRef;
    private ProgressDialog mSpinner;

    /**
     * Package-visible so that ShareCancelListener can cancel it. startUploadTask replaces it on
     * each call.
     */
    ExAsyncTask uploadTask;
    ShareActivityMgr shareMgr;
    /**
     * Stays -1 until doShare or authorize sets it. onActivityResult uses it to decide whether to
     * forward the result.
     */
    private int snsId = -1;
    MyResolveInfo resolveInfo;
    String shareTitle;
    String shareDesc;
    String shareUrl;
    private String thumbPath;
    private VideoShareListener listener;

    private Intent shareIntent;
    private String puid;
    private String pver;
    private String activityId;
    private boolean shareOtherUrl = false;
    private boolean useCustomTitle = false;//是否使用自定义title
    private boolean useCustomDesc = false;//是否使用自定义description
    private boolean myWork = false;

    String tempImagePath;
    /**
     * Built on the thread that constructs VideoShare, so every posted message is handled on that
     * thread's Looper.
     */
    Handler mHandler = new ShareHandler(this);

    // 微信回调
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;

    /**
     * Parameter bundle for doShare and doShareChoose. It is a non-static inner class, so callers
     * create it through an existing VideoShare (share.new VideoShareInfo()).
     */
    public class VideoShareInfo {
        public VideoShareInfo() {
            strTitle = null;
            strDesc = null;
            strThumbPath = null;
            strThumbUrl = null;
            strPosterPath = null;
            strPosterUrl = null;
            strPageUrl = null;
            strPageWeixinUrl = null;
            strVideoPath = null;
            strPuid = null;
            strPver = null;
        }

        public String strActivityId;
        public boolean needFilter = false;
        public boolean isShareOtherUrl = false;
        public boolean isMyWork = false;
        public boolean needShareTudou = false;
        public boolean needReport = true;
        public String strUmengFrom = "";
        public boolean isShareHomepage = false;
        public boolean ownFlag = false;
        public boolean isUseCustomTitle = false;
        public boolean isUseCustomDes = false;
        public boolean isShareApp = false;

        /**
         * Of these fields, doShare copies title, description, thumb path and URL, poster path and
         * URL, page URL and video path into intent extras. strPageWeixinUrl is used only for the
         * two WeChat targets.
         */
        public String strTitle;
        public String strDesc;
        public String strThumbPath;
        public String strThumbUrl;
        public String strPosterPath;
        public String strPosterUrl;
        public String strPageUrl;
        public String strPageWeixinUrl;
        public String strVideoPath;
        public boolean isPrivate;

        public String strPuid;
        public String strPver;
    }

    /**
     * Registers the WeChat response receiver on the application's LocalBroadcastManager. The
     * receiver stays registered until uninit, so each VideoShare must be uninitialised to avoid
     * leaking it.
     */
    public VideoShare(Activity activity) {
        tempImagePath = CommonConfigure.APP_CACHE_PATH + "share_temp_img.jpg";
        mActivityRef = new WeakReference<Activity>(activity);

        // 这里加入一个微信回调的广播
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("action.intent.weixin.resp");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra yields -1, which matches neither branch, so such a broadcast is
                // ignored. Only 0 (success) and -2 (failure) produce a MSG_SHARE_RESULT.
                int errCode = intent.getIntExtra("action.intent.weixin.resp.value", -1);
                if (errCode == 0) { // 微信分享成功
                    if (mHandler != null) {
                        // The platform code sent depends on the stored share type. The default of
                        // 2 gives 6, and any other stored value gives 7.
                        if(AppPreferencesSetting.getInstance().getAppSettingInt("key_share_weixin_type",2) == 2){
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_SHARE_RESULT, 6, -1, true));
                        }
                        else{
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_SHARE_RESULT, 7, -1, true));
                        }
                    }
                } else if (errCode == -2) { // 微信分享失败
                    if (mHandler != null) {
                        if(AppPreferencesSetting.getInstance().getAppSettingInt("key_share_weixin_type",2) == 2){
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_SHARE_RESULT, 6, -1, false));
                        }
                        else{
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_SHARE_RESULT, 7, -1, false));
                        }
                    }
                }
            }
        };
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(activity
                .getApplicationContext());
        mLocalBroadcastManager.registerReceiver(mReceiver, iFilter);
    }

    public void setVideoShareListener(VideoShareListener videoshareListener) {
        listener = videoshareListener;
    }

    /**
     * Tears down everything the constructor and doShare set up: the spinner, the SNS auth
     * listener, the broadcast receiver, the share manager, the listener and the Activity
     * reference. Messages already queued on mHandler are still handled, but they find no listener
     * and no Activity.
     */
    public void uninit() {
        if (mSpinner != null) {
            mSpinner.dismiss();
            mSpinner = null;
        }

        AppMiscListener appMiscListener = JallaRixApp.getInstance()
                .getAppMiscListener();
        if (appMiscListener != null) {
            AbstractSNSMgr snsMgr = appMiscListener.getSNSMgr();
            if (snsMgr != null) {
                snsMgr.unregisterAuthListener();
            }
        }

        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        }

        shareMgr = null;
        listener = null;
        mActivityRef.clear();
        System.gc();
    }

    /**
     * Creates the ProgressDialog once and reuses it on later calls. Calling it while the dialog is
     * already showing does nothing.
     */
    private void showSpinner() {
        Activity activity = (Activity)mActivityRef.get();
        if(activity == null) {
            return;
        }

        if (mSpinner == null) {
            mSpinner = new ProgressDialog(activity);
            mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mSpinner.getWindow().setBackgroundDrawable(new BitmapDrawable());
        }
        // An exception from show or the setup after it, for example when the Activity's window is
        // gone, is printed and swallowed. The share flow then continues without a visible spinner.
        if (!mSpinner.isShowing()) {
            try {
                mSpinner.show();
                mSpinner.setContentView(R.layout.jallarix_com_simple_dialogue_content);
                // Cancelling the spinner through ShareCancelListener also cancels the running
                // upload task.
                mSpinner.setOnCancelListener(new ShareCancelListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Convenience overload. It fills resolveInfo.label from labelResId and wraps the arguments in
     * a VideoShareInfo, passing the thumbnail string as both the local path and the remote URL,
     * then delegates to the main doShare.
     */
    public void doShare(MyResolveInfo resolveInfo, String strTitle,
                        String strDesc, String strThumbPath, String strPageUrl) {

        Activity activity = (Activity)mActivityRef.get();
        if(activity == null) {
            return;
        }

        if (resolveInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(resolveInfo.packageName)) {
            return;

        }

        resolveInfo.label = activity.getString(resolveInfo.labelResId);

        VideoShareInfo shareInfo = new VideoShareInfo();
        shareInfo.strTitle = strTitle;
        shareInfo.strDesc = strDesc;
        shareInfo.strThumbPath = strThumbPath;
        shareInfo.strThumbUrl = strThumbPath;
        shareInfo.strPageUrl = strPageUrl;

        doShare(shareInfo, resolveInfo);

    }

    /**
     * Stores the share state and builds the intent and ShareActivityMgr. It then chooses between
     * authorization and upload. With no network, it shows a toast and stops before changing any
     * state.
     */
    public void doShare(VideoShareInfo info, MyResolveInfo resolveInfo) {

        Activity activity = (Activity)mActivityRef.get();
        if(activity == null) {
            return;
        }

        if (info == null || resolveInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(resolveInfo.packageName)) {
            return;
        }

        boolean isNetAvaiable = NetworkCommonUtils.isNetworkAvaliable(activity);
        if (isNetAvaiable == false) {
            ToastUtils.show(activity, R.string.jallarix_str_com_msg_network_inactive, 1);
            return;
        }

        // Kept on the instance so that ShareHandler can pass them to the listener when the result
        // arrives later.
        puid = info.strPuid;
        pver = info.strPver;
        activityId = info.strActivityId;
        shareOtherUrl = info.isShareOtherUrl;
        myWork = info.isMyWork;
        useCustomDesc = info.isUseCustomDes;
        useCustomTitle = info.isUseCustomTitle;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String content;
        // With shareOtherUrl the text is only the title; otherwise the title and page URL are
        // filled into the share template string.
        if (shareOtherUrl) {//分享其他链接时只用标题
            content = info.strTitle;
        } else {
            content = activity.getResources()
                    .getString(R.string.jallarix_str_share_content_template, info.strTitle,
                            info.strPageUrl);
        }
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putExtra("EXTRA_TITLE", info.strTitle);
        intent.putExtra("EXTRA_DESC", info.strDesc);
        intent.putExtra("EXTRA_THUMB_PATH", info.strThumbPath);
        intent.putExtra("EXTRA_THUMB_REMOTE_URL",
                info.strThumbUrl);
        intent.putExtra("EXTRA_POSTER_PATH", info.strPosterPath);
        intent.putExtra("EXTRA_POSTER_REMOTE_URL",
                info.strPosterUrl);
        intent.putExtra("EXTRA_PAGE_URL", info.strPageUrl);
        intent.putExtra("EXTRA_VIDEO_PATH", info.strVideoPath);
        intent.putExtra("EXTRA_IS_SHARE_OTHER_URL", info.isShareOtherUrl);
        intent.putExtra("EXTRA_PUID", info.strPuid);
        intent.putExtra("EXTRA_PVER", info.strPver);
        intent.putExtra("EXTRA_UMENG_SHARE_APP", info.isShareApp);
        if (!TextUtils.isEmpty(info.strUmengFrom)) {
            intent.putExtra("EXTRA_UMENG_VIDEO_FROM", info.strUmengFrom);
        }
        if (info.isShareHomepage) {
            intent.putExtra("EXTRA_UMENG_SHARE_HOMEPAGE", info.isShareHomepage);
            intent.putExtra("EXTRA_UMENG_OWN_FLAG", info.ownFlag);
        }

        // The intent is still modified after this point (EXTRA_PAGE_URL and EXTRA_TEXT), and
        // shareIntent refers to the same object that is later passed to the upload task.
        shareMgr = new ShareActivityMgr(activity, intent, VideoShare.this);
        shareIntent = intent;

        this.resolveInfo = resolveInfo;
        shareTitle = info.strTitle;
        shareDesc = info.strDesc;

        // For the two WeChat targets, a non-empty strPageWeixinUrl replaces the page URL both in
        // shareUrl and in EXTRA_PAGE_URL.
        if ((this.resolveInfo.packageName.equals("jallarix.custom.wechat") || this.resolveInfo.packageName
                .equals("jallarix.custom.moments"))
                && !TextUtils.isEmpty(info.strPageWeixinUrl)) {
            shareUrl = info.strPageWeixinUrl;
            intent.putExtra("EXTRA_PAGE_URL",
                    info.strPageWeixinUrl);
        } else {
            shareUrl = info.strPageUrl;
        }

        // A custom title is joined directly to shareUrl with no separator: title "Clip" and URL
        // "U" give "ClipU". doShareChoose inserts a space instead.
        content = useCustomTitle ? info.strTitle + shareUrl : content;
        intent.putExtra(Intent.EXTRA_TEXT, content);

        thumbPath = info.strThumbPath;
        // Without a thumbnail path or a URL, the method stops after creating the manager, with no
        // authorization, no spinner and no upload.
        if (TextUtils.isEmpty(thumbPath) || TextUtils.isEmpty(shareUrl)) {
            return;
        }

        // If the target needs auth and is not yet authed, the upload is deferred until
        // onAuthComplete posts MSG_AUTH_COMPLETE. Otherwise the spinner message is queued and the
        // upload starts at once, so when called on the handler's thread the spinner appears only
        // after this method returns.
        snsId = shareMgr.getSnsId(this.resolveInfo);
        if (shareMgr.isNeedAuth(snsId)) {
            if (!shareMgr.isAuthed(this.resolveInfo)) {
                authorize(snsId);
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_PROGRESS));

                startUploadTask(shareIntent);
            }
        } else {

            mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_PROGRESS));

            startUploadTask(shareIntent);
        }
    }

    /**
     * Builds a simpler text-only intent for a ShareActivityMgr. It does not update puid, pver,
     * activityId, resolveInfo, shareMgr or shareIntent, so later results still report the values
     * from the last doShare.
     */
    public void doShareChoose(VideoShareInfo info) {
        Activity activity = (Activity)mActivityRef.get();
        if(activity == null) {
            return;
        }

        if (info == null) {
            return;
        }

        boolean isNetAvaiable = NetworkCommonUtils.isNetworkAvaliable(activity);
        if (!isNetAvaiable) {
            ToastUtils.show(activity, R.string.jallarix_str_com_msg_network_inactive, 1);
            return;
        }

        useCustomDesc = info.isUseCustomDes;
        useCustomTitle = info.isUseCustomTitle;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String content;
        if (shareOtherUrl) {//分享其他链接时只用标题
            content = info.strTitle;
        } else {
            content = activity.getResources()
                    .getString(R.string.jallarix_str_share_content_template, info.strTitle,
                            info.strPageUrl);
        }
        // Unlike doShare, the custom title and page URL are separated by a space.
        content = useCustomTitle ? info.strTitle + " " + info.strPageUrl : content;
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putExtra("EXTRA_IS_NEED_SHARE_TUDOU", info.needShareTudou);
        intent.putExtra("EXTRA_IS_NEED_REPORT", info.needReport);
        // The manager is not stored, so shareMgr and the onActivityResult forwarding still depend
        // on the last doShare.
        new ShareActivityMgr(activity, intent, VideoShare.this);
    }

    /**
     * Starts SNS authorization with this object as the SnsListener. Without a network it returns
     * silently, with no toast and no spinner.
     */
    private void authorize(int snsId) {

        Activity activity = (Activity)mActivityRef.get();
        if(activity == null) {
            return;
        }

        boolean isNetAvaiable = NetworkCommonUtils.isNetworkAvaliable(activity);
        if (isNetAvaiable == false) {
            return;
        }

        this.snsId = snsId;
        AppMiscListener appMiscListener = JallaRixApp.getInstance()
                .getAppMiscListener();
        if (appMiscListener != null) {
            AbstractSNSMgr snsMgr = appMiscListener.getSNSMgr();
            if (snsMgr != null) {
                snsMgr.auth(snsId, activity, this);
            }
        }
    }

    /**
     * Returns null when no file exists at path; otherwise it returns whatever the decoder produces
     * for that file.
     */
    public static Bitmap getImageFromSDCard(String path) {
        Bitmap image = null;
        File file = new File(path);
        if (file.exists()) {
            image = NBSBitmapFactoryInstrumentation.decodeFile(path);
        }
        return image;
    }

    /**
     * At most one upload task is tracked. A previous task is cancelled with cancel(false) before
     * the new one is created. The task receives the application context and the thumbnail path
     * stored by doShare.
     */
    private void startUploadTask(Intent shareIntent) {
        Activity activity = (Activity)mActivityRef.get();
        if(activity == null) {
            return;
        }

        if (uploadTask != null) {
            uploadTask.cancel(false);
        }
        ShareThumbTask task = new ShareThumbTask(this, activity, shareIntent);

        uploadTask = task.execute(activity.getApplicationContext(), thumbPath);
    }

    /**
     * The title appends resolveInfo.label, so doShare must have set resolveInfo first. The input,
     * confirm and cancel callbacks all receive this VideoShare.
     */
    final void showInputDialog(String prefill, String actionLable) {
        final Activity activity = (Activity)mActivityRef.get();
        if(activity == null) {
            return;
        }

        Resources resource = activity.getResources();
        String title = resource.getString(R.string.jallarix_str_studio_sns_share_to) + resolveInfo.label;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .title(title)
                .inputType(139361)
                .positiveText(R.string.jallarix_str_com_ok)
                .negativeText(R.string.jallarix_str_com_cancel)
                .input("", prefill, false, new ShareDescriptionInputCallback(this, actionLable))
                .onPositive(new ShareInputConfirmCallback(this))
                .onNegative(new ShareCancelCallback(this));
        MaterialDialog mMaterialDialog = builder.build();
        mMaterialDialog.show();
    }

    /**
     * Returns true only for the three listed package names, and only when the last doShare did not
     * set shareOtherUrl.
     */
    final boolean needsCustomInput(MyResolveInfo resolveInfo) {
        String pkgName = resolveInfo.packageName;
        boolean bNeedCustomInput = false;
        if (!shareOtherUrl) {
            if (pkgName.equals("jallarix.custom.sina")
                    || pkgName.equals("jallarix.custom.txweibo")
                    || pkgName.equals("jallarix.custom.renren")) {
                bNeedCustomInput = true;
            }
        }
        return bNeedCustomInput;
    }

    /**
     * The SNS callbacks below only post messages, so their effects on the spinner, the upload and
     * the listener run on mHandler's thread.
     */
    @Override
    public void onAuthCancel(int snsId) {
        if(mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_AUTH_CANCEL));
        }
    }

    @Override
    public void onAuthComplete(int snsId, Bundle bundle) {
        if(mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_AUTH_COMPLETE));
        }
    }

    /**
     * Success and error differ only in the Boolean placed in obj. errCode and data are not
     * forwarded.
     */
    @Override
    public void onShareComplete(int platform, int status, String data) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SHARE_RESULT,
                    platform, status, true));
        }
    }

    @Override
    public void onShareError(int platform, int status, int errCode, String data) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SHARE_RESULT,
                    platform, status, false));
        }
    }

    @Override
    public void onUnAuthComplete(int snsId) {

    }

    /**
     * Passes the activity result to the SNS manager only after a doShare has created shareMgr, and
     * only when the current snsId needs auth or equals 16. Any other result is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = mActivityRef.get();
        if(activity == null) {
            return;
        }


        AppMiscListener appMiscListener = JallaRixApp.getInstance()
                .getAppMiscListener();
        if (appMiscListener != null) {
            AbstractSNSMgr snsMgr = appMiscListener.getSNSMgr();
            if (shareMgr != null && (shareMgr.isNeedAuth(snsId) || snsId == 16)) {
                if (snsMgr != null) {
                    snsMgr.authorizeCallBack(activity, snsId, requestCode,
                            resultCode, data, VideoShare.this);
                }
            }
        }
    }

    /**
     * Appends a target marker for three package names and returns other URLs unchanged; for
     * example "p?id=1" shared to the QQ package becomes "p?id=1&toApp=QQ".
     */
    private String appendAppParam(MyResolveInfo resolveInfo, String shareUrl) {
        String pkgName = resolveInfo.packageName;
        if (pkgName.equals("jallarix.custom.qq")) {
            shareUrl += "&toApp=QQ";
        } else if (pkgName
                .equals("jallarix.custom.qzone")) {
            shareUrl += "&toApp=qzone";
        } else if (pkgName
                .equals("jallarix.custom.sina")) {
            shareUrl += "&toApp=weibo";
        }
        return shareUrl;
    }

    /**
     * Static, holding VideoShare weakly, so queued messages do not keep it alive. Messages
     * arriving after it has been collected are dropped.
     */
    private static class ShareHandler extends Handler {

        private WeakReference<VideoShare> shareRef = null;

        public ShareHandler(VideoShare videoshare) {
            shareRef = new WeakReference<VideoShare>(videoshare);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoShare shareClass = shareRef.get();
            if(shareClass == null) {
                return;
            }

            Activity activity;
            switch (msg.what) {
                case MSG_SHOW_PROGRESS:
                    shareClass.showSpinner();
                    break;
                case MSG_SHARE_RESULT:
                    activity = (Activity)shareClass.mActivityRef.get();
                    if(activity == null) {
                        return;
                    }

                    int platform = msg.arg1;
                    int status = msg.arg2;
                    if (shareClass.mSpinner != null) {
                        shareClass.mSpinner.dismiss();
                    }
                    // Every MSG_SHARE_RESULT sent by this class carries a Boolean in obj.
                    if ((Boolean) msg.obj) {
                        if(shareClass.listener != null) {
                            shareClass.listener.onVideoshareSuccess(platform, status, shareClass.activityId, shareClass.puid, shareClass.pver);
                        }
                    } else {
                        if(shareClass.listener != null) {
                            shareClass.listener.onVideoshareFail(platform, status, shareClass.activityId, shareClass.puid, shareClass.pver);
                        }
                    }
                    break;
                case MSG_AUTH_CANCEL:
                    if (shareClass.mSpinner != null) {
                        shareClass.mSpinner.dismiss();
                    }
                    break;
                // After auth succeeds, the spinner is dismissed, a success toast is shown, a new
                // show-progress message is queued and the upload starts with the intent saved by
                // doShare.
                case MSG_AUTH_COMPLETE:
                    activity = (Activity)shareClass.mActivityRef.get();
                    if(activity == null) {
                        return;
                    }

                    if (shareClass.mSpinner != null) {
                        shareClass.mSpinner.dismiss();
                    }
                    ToastUtils.show(activity, R.string.jallarix_str_com_msg_register_sucess, 1);

                    sendMessage(obtainMessage(MSG_SHOW_PROGRESS));
                    shareClass.startUploadTask(shareClass.shareIntent);
                    break;
                case MSG_DISMISS_PROGRESS:
                    if (shareClass.mSpinner != null) {
                        shareClass.mSpinner.dismiss();
                    }
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Success and failure receive the platform and status from the result message plus the
     * activityId, puid and pver stored by the last doShare.
     */
    public interface VideoShareListener {
        void onVideoshareSuccess(int platform, int status, String activityId, String puid, String pver);

        void onVideoshareFail(int platform, int status, String activityId, String puid, String pver);

        void onVideoshareCancel();
    }

}
