package com.dordeno.jallarix;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.widget.AbsListView;

import com.dordeno.jallarix.common.model.LocationInfo;
import com.dordeno.jallarix.sns.AbstractSNSMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * This is the app-supplied hook for navigation, notifications, messaging and location. ActivityMgr
 * forwards its calls here through JallaRixApp.getInstance().getAppMiscListener().
 */
public interface AppMiscListener
{
    public static final String TAG = "AppMiscListener";

    
    /**
     * Launch message category activity
     * @param activity
     * @param msgStatus
     */
    public void launchMessageCategoryActivity(Activity activity, int msgStatus);
    
    
    /**
     * Launch message list activity
     * @param activity
     */
    public void launchMessageListActivity(Activity activity, int msgType);
    
    
    /**
     * Launch message detail activity
     * @param activity
     * @param msgType
     * @param isChatRoom
     */
    public void launchMessageDetailActivity(Activity activity, int msgType, int isChatRoom);
    
    
    /**
     * Init network benchmark
     */
    public void initNetworkBenchmark(Context context);
    
    
    /**
     * Init messag mgr
     */
    public void initMessageMgr(Context context);
    
    /**
     * Get the current message count
     * @return
     */
    public int getNewMessageCount(Context context, int msgType);
    
    /**
     * Init Push Client
     * @param context
     */
    public void initPushClient(Context context);
    
    /**
     * Set Push Tag
     * @param context
     */
    public void setPushTag(Context context);
    
    
    /**
     * This is the counterpart of uninitIMClient, which takes no arguments.
     */
    public void initIMClient(Context context, int lang, boolean gcmSupport);
    
    public void uninitIMClient();
    
    /**
     * On Activity state changes (start/stop)
     * @param activity
     * @param state
     */
    public void onActivityStateChanged(Activity activity, String state);
    
    
    /**
     * Get the package full name
     * @return
     */
    public String getPackageFullName();
    
    
    /**
     * launch activity
     * @param activity
     * @param btn
     */
    public void launchActivityVideoList(Activity activity, String btn);
    
    /**
     * recommend to your friend
     * @param activity
     */
    public void gotoShare(Activity activity, boolean isTxt, String strFB, String event);
    
    
    /**
     * setting activity
     * @param activity
     */
    public void gotoSetting(Activity activity);
    
    /**
     * setting activity
     * @param context
     */
    public void gotoSetting(Context context);
    
    /**
     * Whether the current instance is about activity instances.
     * @param context 
     * @return
     */
    public boolean isSettingAboutActivityInstance(Context context);
    
    /**
     * Map select activity
     * @param activity
     */
    public void gotoMapSelectActivity(Activity activity);
    
    
    /**
     * welcome page
     * @param activity
     */
    public void gotoWelcomepage(Activity activity, boolean isTxt, boolean isFacebook);
    
    /**
     * privacy policy page
     * @param activity
     */
    public void gotoPrivacyPolicyPage(Activity activity);

    public void gotoHomePageActivity(Activity activity);

    /**
     * ActivityMgr passes the map through unchanged, so the implementation defines its keys.
     */
    public void gotoHomePageActivity(Activity activity, HashMap<String, Object> hashMap);

    public void gotoSplashPage(Activity activity);

    public void gotoBindSns(Activity activity);
    
    /**
     * Called when a background task is done.
     * @param context
     */
    public void onBackgroundTaskDone(Context context);
    
    
    /**
     * launch studio activity
     * @param activity
     */
    public void launchStudioActivity(Activity activity);
    
    /**
     * launch bind account
     * @param activity
     */
    public void launchBindAccountActivity(Activity activity);

    
    /**
     * launch video player activity
     * @param activity
     */
    public void launchVideoPlayerActivity(Activity activity, HashMap<String, Object> params);

    
    /**
     * on Exported project finished
     * @param activity
     */
    public void onExportPrjFinished(Activity activity, String strPrjFile);
    
    public void launchWebviewPage(Activity activity, String strTitle, String strLoadUrl);
    
    public void  launchSearchListPage(Activity activity, String where);
    
    /**
     * Launch video detail view activity
     * @param activity
     * @param puid
     * @param videoID
     */
    public  void launchVideoDetailView(Activity activity, String puid, String videoID, int videoCount, boolean bComment);
    
    /**
     * This widens launchVideoDetailView with the comment and reply to focus on and a source tag.
     */
    public  void launchVideoDetailViewAndComment(Activity activity, String puid, String videoID, int videoCount, boolean bComment, String strCurrentCommentFocus, String strCurrentReplyFocus, String strSource);
    
    public  void gotoRecommendFollowsPage(Activity activity, int source);

    public void setNotificationProgress(Context context, int id, int progress, String title, String msg, String path);
    
	public void showDownloadNotification(Context context, final int id, final String msg, int showType);
	
	public void showNotification(Context context, int i, int j,
			String downloading, int resId) ;

	public void hideDownloadNotification(Context context, int i);

	public void cancelNotification(Context context);
	
	public void initLbsManager(Context context);
	
	public void addShortcutToDesktop(Activity activity);

	public boolean isProVersion();

	public void setAutoStop(boolean b);

	/**
	 * The caller passes the Application instance to restart.
	 */
	public void restartApplication(Application mInstance) ;

	public void setIMShowNotificationInBackgroud (boolean b);	
	
	/**
	 * AbstractSNSMgrImpl signs in and shares through the sign-in services and does nothing else; it
	 * reports nothing as authorised.
	 */
	public AbstractSNSMgr getSNSMgr();
	
	public void startAddressInfoEditor(Activity activity);
	
	public String getThemeText(long themeFileCode, String language);
	public void onThemeBrowserCall(Activity aty, String extra, Map<String, String> paramsMap);	
	
	public void launchUserLevelInstructionPage(Activity activity);

	public void updateLocationCache();

	public LocationInfo getCurrentLocation();
	public void uninitGlobalComponents();

	public void gotoContactsPage(Activity activity, int position, String targetClass, String hintTip);

	/**
	 * Interface methods are implicitly public, so this and the following declarations without
	 * "public" are public as well.
	 */
	Fragment prepareAdFragment(Activity fragmentActivity);

	void handleNotificationStart(Context context, final int id, final String title);

	void handleNotificationEnd(Context context, final int id);

	void launchUserVideoDetailActivity(Activity activity, int videoItemIndex, String puid, String enterSource);

	ComponentName getShortcutComponentName(Activity activity);

	String getCommunityNickname(Context context);

    String getMeAuid(Context context);

    void recordLocation(boolean bHasPermission, boolean cityEnable);

    /**
     * Check whether need to play auto play video action, if no, just stop auto play video
     * @param context
     * @param absListView
     * @param messageBarRect
     * @param isCanRefresh
     * @return
     */
    public boolean checkAutoPlayVideo(Context context, AbsListView absListView, Rect messageBarRect, boolean isCanRefresh);

    /**
     * This pairs with checkAutoPlayVideo, which may itself stop auto play when none is needed.
     */
    public void cancelVideoAutoPlayCommend();
}
