/*
 * Static navigation entry points that hold no state. The camera, simple preview, editor and store
 * methods build and start Intents themselves. Most others fetch the AppMiscListener from
 * JallaRixApp on each call and forward their arguments unchanged, so what they open depends on
 * that listener's implementation. launchStudio is the one method that chooses between writing
 * preferences and forwarding.
 */
package com.dordeno.jallarix;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.dordeno.camdy.R;
import com.dordeno.camdy.page.camera.CameraActivity;
import com.dordeno.camdy.page.preview.PreviewActivity;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.ProjectMgr;
import com.dordeno.jallarix.util.AppCoreConstDef;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActivityMgr {

	public static final String AVATAR_LEVEL_URL = "avatar_level_url";

	/**
	 * isExistGooglePlayMarket treats either this package or the next one as a sign that the Play
	 * Store is installed.
	 */
	private static final String GOOGLE_MARKET_PACKAGE = "com.google.market";

	private static final String ANDROID_VENDING_PACKAGE = "com.android.vending";

	private static final String TAG = "ActivityMgr";

	/**
	 * Uses request code -1, and on Android a negative code makes startActivityForResult behave
	 * like startActivity, so no result comes back.
	 */
	public static void launchCamera(Activity activity) {

		launchCameraForResult(activity, null, -1);
	}

	
	public static void launchCamera(Activity activity,
			HashMap<String, Object> hashMapParams) {
		launchCameraForResult(activity, hashMapParams, -1);
	}

	/**
	 * Same camera launch with no extras, but with the caller's request code so the result reaches
	 * the activity's onActivityResult.
	 */
	public static void launchCameraForResult(Activity activity, int requestCode) {
		launchCameraForResult(activity, null, requestCode);
	}

	/**
	 * Builds an explicit Intent for CameraActivity that also carries the camera action string,
	 * copies the supported map entries into extras, starts it for result and sets the entry
	 * animation. Any exception is caught and only logged, so the caller gets no signal that the
	 * camera did not open.
	 */
	public static void launchCameraForResult(Activity activity, HashMap<String, Object> hashMapParams, int requestCode) {
		try {
			Intent intent = new Intent(activity, CameraActivity.class);
			intent.setAction("com.dordeno.jallarix.intent.action.CAMERA");
			
			if (hashMapParams != null) {
				Iterator iter = hashMapParams.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					String strKey = (String) entry.getKey();	
					LogUtils.i(TAG, "launchCamera, strKey:" + strKey);
					// A null key is skipped before its value is read. For {"a":"x","b":3,"c":2.5}
					// only a and b become extras, because values that are not String, Integer or
					// Boolean, null included, fall through every branch and are only logged.
					if (strKey == null) {
						continue;
					}
					Object object = entry.getValue();
					if (object instanceof String) {
						intent.putExtra(strKey, (String) object);
					} else if (object instanceof Integer) {
						intent.putExtra(strKey, (Integer) object);
					} else if (object instanceof Boolean) {
						intent.putExtra(strKey, (Boolean) object);
					}
					
					LogUtils.i(TAG, "launchCamera, object:" + object);
				}
			}

			activity.startActivityForResult(intent, requestCode);
			// overridePendingTransition must come right after the start call to apply to this
			// launch's transition.
			activity.overridePendingTransition(R.anim.vd_activity_two_anim_in_cameraactivity,
					R.anim.vd_activity_one_anim_out);
		} catch (Exception ex) {
			// Catches every Exception, ActivityNotFoundException included, so failures end at this
			// log line.
			LogUtils.e(TAG, "Can not find camera");
		}
	}

	/**
	 * Opens PreviewActivity with outputFolder stored under the "key_topic_category" extra. Unlike
	 * the camera launch nothing is caught here, so a failed start throws to the caller.
	 */
	public static void launchSimpleVideoEdit(Activity activity, String outputFolder) {
                Intent intent = new Intent(activity.getApplicationContext(), PreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("key_topic_category", outputFolder);
                intent.putExtras(bundle);
                activity.startActivity(intent);
	}

	public static void launchStudioPreview(Activity activity, int param1, int param2, int param3) {
		launchStudioPreview(activity, param1, param2, param3, 0L);
	}

	public static void launchStudioPreview(Activity activity, int param1, int param2, int param3, long param4) {

	}

	/**
	 * Runs only when ProjectMgr has an instance, and sends nPreviewMode under the
	 * "Preview_mode_key" extra.
	 */
	public static void launchVideoEdit(Activity activity, String prjFile, int nPreviewMode, int nJumpindex) {
		if (null != ProjectMgr.getInstance()) {
			try {
				Intent intent = new Intent();
				intent.setAction("com.dordeno.jallarix.intent.action.EDIT");

				intent.putExtra("Preview_mode_key", nPreviewMode);

				// Restricting the Intent to this app's package means the EDIT action resolves only
				// to an activity declared in this app.
				intent.setPackage(activity.getPackageName());
				
				activity.startActivity(intent);
			} catch (Exception ex) {
				// Reached when no activity in this package handles the action, among other
				// failures; the editor is then simply not shown.
				LogUtils.e(TAG, "Can not find video edit");
			}
		}
	}

	/**
	 * 
	 * launch activity
	 * 
	 * @param activity
	 * @param btn
	 */
	public static void launchActivityVideoList(Activity activity, String btn) {

		// Navigation is delegated to the AppMiscListener held by JallaRixApp, so the behaviour
		// lives in that implementation.
		JallaRixApp.getInstance().getAppMiscListener()
				.launchActivityVideoList(activity, btn);

	}

	/**
	 * recommend to your friend
	 * 
	 * @param activity
	 */
	public static void gotoShare(Activity activity, boolean isTxt, String strFB, String event) {
		JallaRixApp.getInstance().getAppMiscListener().gotoShare(activity, isTxt, strFB, event);
	}

	/**
	 * 
	 * setting activity
	 * 
	 * @param activity
	 */
	public static void gotoSetting(Activity activity) {

		JallaRixApp.getInstance().getAppMiscListener().gotoSetting(activity);

	}

	/**
	 * map select activity
	 * 
	 * @param activity
	 */
	public static void gotoMapSelectActivity(Activity activity) {

		JallaRixApp.getInstance().getAppMiscListener()
				.gotoMapSelectActivity(activity);

	}

	/**
	 * welcome page
	 * 
	 * @param activity
	 */
	public static void gotoWelcomepage(Activity activity, boolean isTxt, boolean isFacebook) {

		JallaRixApp.getInstance().getAppMiscListener().gotoWelcomepage(activity, isTxt, isFacebook);

	}

	/**
	 * 
	 * privacy and licence page
	 * 
	 * @param activity 
	 */
	public static void gotoPrivacyPolicyPage(Activity activity) {

	
		JallaRixApp.getInstance().getAppMiscListener()
				.gotoPrivacyPolicyPage(activity);
	}
	public static void gotoHomePageActivity(Activity activity) {
		JallaRixApp.getInstance().getAppMiscListener().gotoHomePageActivity(activity);
	}
	public static void gotoHomePageActivity(Activity activity, HashMap<String, Object> hashMap) {
		JallaRixApp.getInstance().getAppMiscListener().gotoHomePageActivity(activity,hashMap);
	}
	public static void gotoSplashPage(Activity activity) {
		JallaRixApp.getInstance().getAppMiscListener().gotoSplashPage(activity);
	}
	public static void gotoBindSns(Activity activity) {
		JallaRixApp.getInstance().getAppMiscListener().gotoBindSns(activity);
	}



	/**
	 * When isTxt is true nothing is started: the method only stores saved-tab index 0 and home-tab
	 * index 2 in AppPreferencesSetting. Otherwise the listener opens the studio.
	 */
	public static void launchStudio(Activity activity, boolean isTxt) {
		if(isTxt){
			AppPreferencesSetting
					.getInstance()
					.setAppSettingInt(
							AppCoreConstDef.KEY_SAVED_TAB_INDEX,
							0);
			AppPreferencesSetting
					.getInstance()
					.setAppSettingInt(
							AppCoreConstDef.KEY_HOME_TAB_INDEX,
							2);
		}else{
			JallaRixApp.getInstance().getAppMiscListener()
					.launchStudioActivity(activity);
		}

	}

	/*
	 * launch studio
	 */

	public static void launchStudioActivity(Activity activity) {
	
	}

	/**
	 * launch bind account
	 */

	public static void launchBindAccountActivity(Activity activity) {

		JallaRixApp.getInstance().getAppMiscListener()
				.launchBindAccountActivity(activity);
	}

	public static void launchMusicDownload(Activity activity) {
	
	}

	public static void launchVideoPlayerActivity(Activity activity, HashMap<String, Object> params) {
		JallaRixApp.getInstance().getAppMiscListener().launchVideoPlayerActivity(activity, params);
	}


	public static void launchAdvanceEditor(Activity activity, boolean bAutoExport){
	
	}


	public static void onExportFinished(Activity activity, String strPrjFile) {
		JallaRixApp.getInstance().getAppMiscListener().onExportPrjFinished(activity, strPrjFile);
	}

	public static void launchWebviewPage(Activity activity, String strTitle, String strLoadUrl) {
		JallaRixApp.getInstance().getAppMiscListener().launchWebviewPage(activity, strTitle, strLoadUrl);
	}

	public static void showProDownloadMarket(Activity activity) {
		try{
			   Intent marketIntent = new Intent();
	           marketIntent.setComponent(new ComponentName("com.android.vending","com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
	           marketIntent.setData(Uri.parse("market://details?id=com.dordeno.jallarix.pro"));
	           activity.startActivity(marketIntent);
	      }catch(ActivityNotFoundException anfe){
	    	  activity.startActivity(new Intent(Intent.ACTION_VIEW,
	                  Uri.parse("http://play.google.com/store/apps/details?id=com.dordeno.jallarix.pro")));
	      }
	}

	/**
	 * Scans every installed package for either store name, so the cost grows with the number of
	 * apps. GET_UNINSTALLED_PACKAGES also lists packages removed with their data kept, so this can
	 * return true after the store was uninstalled that way.
	 */
	public static boolean isExistGooglePlayMarket()
	{
		PackageManager androidPackageManager = JallaRixApp.getInstance().getApplicationContext().getPackageManager();
		List<PackageInfo> packages = androidPackageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

		for (PackageInfo p : packages) {
			if (p.packageName.equals(GOOGLE_MARKET_PACKAGE)  || p.packageName.equals(ANDROID_VENDING_PACKAGE)) {
				return true;
			}
		}
		return false;
	}

}
