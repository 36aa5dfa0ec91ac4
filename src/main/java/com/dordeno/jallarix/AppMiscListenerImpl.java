/*
 * Default implementation of the app-wide AppMiscListener hooks that shared code calls for
 * navigation, messaging, push, notifications, location, sharing and video playback. An app
 * subclasses it and overrides only the hooks it supports, keeping harmless results for the rest.
 * The only state is the SNS manager, created once with the listener and handed out unchanged.
 * Callers must expect null from the lookup hooks (theme text, current location, ad fragment,
 * nickname, account id) and must not assume any screen opens after a goto or launch call.
 */
package com.dordeno.jallarix;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.widget.AbsListView;

import com.dordeno.jallarix.common.model.LocationInfo;
import com.dordeno.jallarix.sns.AbstractSNSMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * Default AppMiscListener for an app to extend: each hook does nothing (or answers 0, false or
 * null) until the app overrides it. The few with an obvious framework-level meaning do it: the
 * package name, a no-op SNS manager, the activity's own component, and web pages opened in the
 * browser.
 */
public class AppMiscListenerImpl implements AppMiscListener {
    /**
     * Created once per listener instance; every getSNSMgr call returns this same object, so state
     * kept in it is shared by all callers.
     */
    private final AbstractSNSMgr mSNSMgr = new AbstractSNSMgrImpl();

    /**
     * Empty, like every other void hook here except launchWebviewPage; a call changes nothing
     * unless a subclass overrides it.
     */
    @Override
    public void launchMessageCategoryActivity(Activity activity, int msgStatus) {
    }

    @Override
    public void launchMessageListActivity(Activity activity, int msgType) {
    }

    @Override
    public void launchMessageDetailActivity(Activity activity, int msgType, int isChatRoom) {
    }

    @Override
    public void initNetworkBenchmark(Context context) {
    }

    @Override
    public void initMessageMgr(Context context) {
    }

    @Override
    public int getNewMessageCount(Context context, int msgType) {
        // Zero until overridden, so callers showing unread badges show none.
        return 0;
    }

    @Override
    public void initPushClient(Context context) {
    }

    @Override
    public void setPushTag(Context context) {
    }

    @Override
    public void initIMClient(Context context, int lang, boolean gcmSupport) {
    }

    @Override
    public void uninitIMClient() {
    }

    @Override
    public void onActivityStateChanged(Activity activity, String state) {
    }

    @Override
    public String getPackageFullName() {
        JallaRixApp app = JallaRixApp.getInstance();
        // Answers null when no JallaRixApp instance is available; otherwise it returns the package
        // name from the application context.
        return app == null ? null : app.getApplicationContext().getPackageName();
    }

    @Override
    public void launchActivityVideoList(Activity activity, String btn) {
    }

    @Override
    public void gotoShare(Activity activity, boolean isTxt, String strFB, String event) {
    }

    @Override
    public void gotoSetting(Activity activity) {
    }

    @Override
    public void gotoSetting(Context context) {
    }

    @Override
    public boolean isSettingAboutActivityInstance(Context context) {
        // False means callers never treat the current context as the settings-about screen.
        return false;
    }

    @Override
    public void gotoMapSelectActivity(Activity activity) {
    }

    @Override
    public void gotoWelcomepage(Activity activity, boolean isTxt, boolean isFacebook) {
    }

    @Override
    public void gotoPrivacyPolicyPage(Activity activity) {
    }

    @Override
    public void gotoHomePageActivity(Activity activity) {
    }

    @Override
    public void gotoHomePageActivity(Activity activity, HashMap<String, Object> hashMap) {
    }

    @Override
    public void gotoSplashPage(Activity activity) {
    }

    @Override
    public void gotoBindSns(Activity activity) {
    }

    @Override
    public void onBackgroundTaskDone(Context context) {
    }

    @Override
    public void launchStudioActivity(Activity activity) {
    }

    @Override
    public void launchBindAccountActivity(Activity activity) {
    }

    @Override
    public void launchVideoPlayerActivity(Activity activity, HashMap<String, Object> params) {
    }

    @Override
    public void onExportPrjFinished(Activity activity, String strPrjFile) {
    }

    @Override
    public void launchWebviewPage(Activity activity, String strTitle, String strLoadUrl) {
        // The title is not used; the URL goes to ACTION_VIEW, so whichever app handles the URI
        // opens it. If no app can handle it, startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strLoadUrl)));
    }

    @Override
    public void launchSearchListPage(Activity activity, String where) {
    }

    @Override
    public void launchVideoDetailView(Activity activity, String puid, String videoID, int videoCount, boolean bComment) {
    }

    @Override
    public void launchVideoDetailViewAndComment(Activity activity, String puid, String videoID, int videoCount, boolean bComment, String strCurrentCommentFocus, String strCurrentReplyFocus, String strSource) {
    }

    @Override
    public void gotoRecommendFollowsPage(Activity activity, int source) {
    }

    @Override
    public void setNotificationProgress(Context context, int id, int progress, String title, String msg, String path) {
    }

    @Override
    public void showDownloadNotification(Context context, int id, String msg, int showType) {
    }

    @Override
    public void showNotification(Context context, int i, int j, String downloading, int resId) {
    }

    @Override
    public void hideDownloadNotification(Context context, int i) {
    }

    @Override
    public void cancelNotification(Context context) {
    }

    @Override
    public void initLbsManager(Context context) {
    }

    @Override
    public void addShortcutToDesktop(Activity activity) {
    }

    @Override
    public boolean isProVersion() {
        // False keeps any pro-only behaviour off until a subclass answers true.
        return false;
    }

    @Override
    public void setAutoStop(boolean b) {
    }

    @Override
    public void restartApplication(Application mInstance) {
    }

    @Override
    public void setIMShowNotificationInBackgroud(boolean b) {
    }

    @Override
    public AbstractSNSMgr getSNSMgr() {
        // The same instance each time, created when the listener is constructed.
        return mSNSMgr;
    }

    @Override
    public void startAddressInfoEditor(Activity activity) {
    }

    @Override
    public String getThemeText(long themeFileCode, String language) {
        // Null means no theme text is known for any file code or language.
        return null;
    }

    @Override
    public void onThemeBrowserCall(Activity aty, String extra, Map<String, String> paramsMap) {
    }

    @Override
    public void launchUserLevelInstructionPage(Activity activity) {
    }

    @Override
    public void updateLocationCache() {
    }

    @Override
    public LocationInfo getCurrentLocation() {
        // Null until overridden; callers must handle having no location.
        return null;
    }

    @Override
    public void uninitGlobalComponents() {
    }

    @Override
    public void gotoContactsPage(Activity activity, int position, String targetClass, String hintTip) {
    }

    @Override
    public Fragment prepareAdFragment(Activity fragmentActivity) {
        // Null means no ad fragment is shown; callers must check before adding it.
        return null;
    }

    @Override
    public void handleNotificationStart(Context context, int id, String title) {
    }

    @Override
    public void handleNotificationEnd(Context context, int id) {
    }

    @Override
    public void launchUserVideoDetailActivity(Activity activity, int videoItemIndex, String puid, String enterSource) {
    }

    @Override
    public ComponentName getShortcutComponentName(Activity activity) {
        // Shortcuts point at the calling activity's own component unless a subclass names another.
        return activity.getComponentName();
    }

    @Override
    public String getCommunityNickname(Context context) {
        // Null means no community nickname is known.
        return null;
    }

    @Override
    public String getMeAuid(Context context) {
        // Null means no account id is known for the current user.
        return null;
    }

    @Override
    public void recordLocation(boolean bHasPermission, boolean cityEnable) {
    }

    @Override
    public boolean checkAutoPlayVideo(Context context, AbsListView absListView, Rect messageBarRect, boolean isCanRefresh) {
        // False reports that no video in the list was started for auto-play.
        return false;
    }

    @Override
    public void cancelVideoAutoPlayCommend() {
    }
}
