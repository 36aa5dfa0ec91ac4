package com.dordeno.camdy.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.AppMiscListener;
import com.dordeno.jallarix.JallaRixApp;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.common.ui.MyResolveInfo;
import com.dordeno.jallarix.sns.AbstractSNSMgr;
import com.dordeno.jallarix.sns.SnsListener;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds per-screen state: mIntent carries the share content and is changed in place by
 * getSuitableApps and by the fallback branch of startResolvedActivity. suitableInfos is replaced
 * by whichever list builder ran last.
 */
public class ShareActivityMgr {

    /**
     * A known package paired with its display label; the entry's position in knownApps becomes the
     * Priority of any matching resolved activity.
     */
    class AppEntry {
        public String label;
        public int type;
        public String packageName;
    }

    /**
     * Raw Comparator, so each argument is cast to MyResolveInfo; sorting a list holding any other
     * type throws ClassCastException.
     */
    class InfoComparator implements Comparator {

        @Override
        public int compare(Object obj1, Object obj2) {
            return (compareInfos((MyResolveInfo) obj1, (MyResolveInfo) obj2));
        }

        /**
         * Orders by ascending Priority and falls back to ComUtil.sortChineseString on the labels
         * only on a tie; SelectedCount and type are read but do not decide the result.
         */
        public int compareInfos(MyResolveInfo obj1, MyResolveInfo obj2) {
            // Labels must be non-null; entries from getSuitableAppsByIntent always get one,
            // because getLabelByPackage returns "" rather than null on a miss.
            String lable1 = obj1.label.toString();
            String lable2 = obj2.label.toString();
            double p1 = obj1.SelectedCount;
            double p2 = obj2.SelectedCount;
            int t1,t2,p3,p4;
            t1 = obj1.type;
            t2 = obj2.type;

            p3 = obj1.Priority;
            p4 = obj2.Priority;


            // Example: WeChat has Priority 0 and com.google.android.gm has Priority 4, so 0 < 4
            // returns -1 and WeChat sorts first.
            if( p3 < p4 ){
                return -1;
            }else if( p3 > p4 ){
                return 1;
            }else{
                // Ties occur when the same package is listed twice, which isAlreadySuitable allows
                // only for WeChat; its text and video entries both have Priority 0 and are then
                // ordered by label.
                return ComUtil.sortChineseString(lable1, lable2);
            }
        }
    }

    /**
     * Whitelist of packages that getSuitableAppsByIntent may show; a package's index here is its
     * sort priority. init fills it from presetApps.
     */
    private ArrayList<AppEntry> knownApps;
    /**
     * The five fixed entries built in init; used only to seed knownApps.
     */
    private ArrayList<AppEntry> presetApps;
    private List<MyResolveInfo> pendingInfos;
    /**
     * Current target list; null until getSnsInfoAppList or getSuitableApps assigns a new list.
     * getResolveInfoList and getSnsIdByPosition read whichever list was built last.
     */
    private List<MyResolveInfo> suitableInfos;
    private String mTitle;
    private final static String TAG = "ShareActivityMgr";
    /**
     * Read once in init from EXTRA_IS_NEED_SHARE_TUDOU. When true, addPublicSnsInfoAppList adds
     * the Tudou entry and leaves out the email entry.
     */
    private boolean needShareTudou = false;
    /**
     * Defaults to true here and in init, so the report entry is shown unless the intent explicitly
     * passes false.
     */
    private boolean needReport = true;

    /**
     * Extra keys read from mIntent by startResolvedActivity; callers put them on the intent given
     * to the constructor, or use setTitle/setDescrirtion afterwards.
     */
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_DESC = "EXTRA_DESC";
    public static final String EXTRA_POSTER_PATH = "EXTRA_POSTER_PATH";
    public static final String EXTRA_POSTER_REMOTE_URL = "EXTRA_POSTER_REMOTE_URL";
    public static final String EXTRA_THUMB_PATH = "EXTRA_THUMB_PATH";
    public static final String EXTRA_THUMB_REMOTE_URL = "EXTRA_THUMB_REMOTE_URL";
    public static final String EXTRA_PAGE_URL = "EXTRA_PAGE_URL";
    public static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";
    public static final String EXTRA_PUID = "EXTRA_PUID";
    public static final String EXTRA_PVER = "EXTRA_PVER";
    /**
     * When true, the image-related bundle keys are not sent, and the WeChat and Moments branches
     * take their text-only path.
     */
    public static final String EXTRA_IS_ONLY_TEXT = "EXTRA_IS_ONLY_TEXT";
    public static final String EXTRA_IS_SHARE_OTHER_URL = "EXTRA_IS_SHARE_OTHER_URL";
    /**
     * Int extra passed to every snsMgr.share call as the page type; -1 when absent.
     */
    public static final String EXTRA_IS_SHARE_ID = "EXTRA_IS_SHARE_ID";
    public static final String EXTRA_IS_NEED_SHARE_TUDOU = "EXTRA_IS_NEED_SHARE_TUDOU";
    public static final String EXTRA_IS_NEED_REPORT = "EXTRA_IS_NEED_REPORT"; // 分享举报项
    public static final String EXTRA_UMENG_VIDEO_FROM = "EXTRA_UMENG_VIDEO_FROM";
    public static final String EXTRA_UMENG_SHARE_HOMEPAGE = "EXTRA_UMENG_SHARE_HOMEPAGE";
    public static final String EXTRA_UMENG_OWN_FLAG = "EXTRA_UMENG_OWN_FLAG";
    public static final String EXTRA_UMENG_SHARE_APP = "EXTRA_UMENG_SHARE_APP";

    /**
     * Suffixes appended as-is to the page URL to tag the chosen target, for example "…" +
     * SHARE_URL_PARAM_TX_QQ. Most branches append one only when EXTRA_UMENG_VIDEO_FROM is
     * non-empty; copy link always appends its own.
     */
    public static final String SHARE_URL_PARAM_PRE = "&toApp=";
    public static final String SHARE_URL_PARAM_WEIBO = "&toApp=weibo";
    public static final String SHARE_URL_PARAM_TX_WEIBO = "&toApp=WBLog";
    public static final String SHARE_URL_PARAM_WECHAT = "&toApp=wechat";
    public static final String SHARE_URL_PARAM_WECHAT_PYQ = "&toApp=moments";
    public static final String SHARE_URL_PARAM_TX_QZONE = "&toApp=qzone";
    public static final String SHARE_URL_PARAM_TX_QQ = "&toApp=QQ";
    public static final String SHARE_URL_PARAM_BAIDU = "&toApp=baidu";
    public static final String SHARE_URL_PARAM_SMS = "&toApp=SMS";
    public static final String SHARE_URL_PARAM_EMAIL = "&toApp=email";
    public static final String SHARE_URL_PARAM_UNKNOW = "&toApp=unknow";
    public static final String SHARE_URL_PARAM_TUDOU = "&toApp=tudou";
    public static final String SHARE_URL_PARAM_COPYLINK = "&toApp=copylink";
    public static final String SHARE_URL_PARAM_RENREN = "&toApp=renren";
    /**
     * Real package name that is both a preset entry and the one package isAlreadySuitable lets
     * appear more than once.
     */
    public static final String SYSTEM_WEIXIN = "com.tencent.mm";
    /**
     * Pseudo package names used as target ids in MyResolveInfo.packageName. startResolvedActivity
     * matches them before falling back to launching a real component.
     */
    public static final String JALLARIX_SHARE_FRIENDS = "jallarix.share.friends";
    public static final String JALLARIX_SHARE_REMOVE = "jallarix.share.remove";
    public static final String JALLARIX_CUSTOM_EMAIL = "jallarix.custom.email";
    public static final String JALLARIX_CUSTOM_SMS = "jallarix.custom.sms";
    public static final String JALLARIX_CUSTOM_SINA = "jallarix.custom.sina";
    public static final String JALLARIX_CUSTOM_TX_WEIBO = "jallarix.custom.txweibo";
    public static final String JALLARIX_CUSTOM_WECHAT = "jallarix.custom.wechat";
    public static final String JALLARIX_CUSTOM_BAIDU = "jallarix.custom.baidu";
    public static final String JALLARIX_CUSTOM_MOMENTS = "jallarix.custom.moments";
    public static final String JALLARIX_CUSTOM_TX_QZONE = "jallarix.custom.qzone";
    public static final String JALLARIX_CUSTOM_TX_QQ = "jallarix.custom.qq";
    public static final String JALLARIX_CUSTOM_TUDOU = "jallarix.custom.tudou";
    public static final String JALLARIX_COPY_LINK = "jallarix.copy.link";
    public static final String JALLARIX_REPORT = "jallarix.report";
    public static final String JALLARIX_CUSTOM_RENREN = "jallarix.custom.renren";
    public static final String JALLARIX_VIDEO_COLLECT = "jallarix.video.collect";
    public static final String JALLARIX_VIDEO_DELETE = "jallarix.video.delete";
    /**
     * App setting written just before the non-text WeChat and Moments shares, holding
     * SHARE_WEIXIN_TYPE_FRIEND (1) or SHARE_WEIXIN_TYPE_FRIEND_CIRCLE (2).
     */
    public static final String KEY_SHARE_WEIXIN_TYPE = "key_share_weixin_type";
    public static final int SHARE_WEIXIN_TYPE_FRIEND = 1;
    public static final int SHARE_WEIXIN_TYPE_FRIEND_CIRCLE = 2;

    private PackageManager packageManager;
    private Activity mActivity;
    private Intent mIntent;
    /**
     * Activity-private preferences; keys are packageName + className and values are per-target
     * selection counts.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    /**
     * Passed to every snsMgr.share call to receive the share result.
     */
    private SnsListener snsListener;

    public void setSnsListener(SnsListener snsListener) {
        this.snsListener = snsListener;
    }

    /**
     * setIntent must run before init, because init reads extras from mIntent; a null paramIntent
     * therefore fails in init. The listener is set last, which is fine because init does not use
     * it.
     */
    public ShareActivityMgr(Activity hostActivity, Intent paramIntent,
                            SnsListener iSnsListener) {
        this.mActivity = hostActivity;
        setIntent(paramIntent);
        init();
        setSnsListener(iSnsListener);
    }

    /**
     * Reads the two flags once; a later setIntent does not re-read them. The preset order fixes
     * the priorities: WeChat 0, the two SMS apps 1 and 2, the two email apps 3 and 4.
     */
    private void init() {
        needShareTudou = mIntent.getBooleanExtra(EXTRA_IS_NEED_SHARE_TUDOU, false);
        needReport = mIntent.getBooleanExtra(EXTRA_IS_NEED_REPORT, true);
        preferences = mActivity.getPreferences(Activity.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        packageManager = mActivity.getPackageManager();

        knownApps = new ArrayList<AppEntry>();
        presetApps = new ArrayList<AppEntry>();

        AppEntry wecahtEntry1 = new AppEntry();
        wecahtEntry1.packageName = SYSTEM_WEIXIN;
        wecahtEntry1.label = mActivity.getResources().getString(R.string.jallarix_str_studio_sns_app_weixin_pengy);
        presetApps.add(wecahtEntry1);
        AppEntry smsEntry1 = new AppEntry();
        smsEntry1.packageName = "com.sec.mms";
        smsEntry1.label = mActivity.getResources().getString(R.string.jallarix_str_studio_sns_app_sms);
        presetApps.add(smsEntry1);
        // Both SMS packages share one label, so either installed variant is shown under the same
        // name.
        AppEntry smsEntry2 = new AppEntry();
        smsEntry2.packageName = "com.android.mms";
        smsEntry2.label = mActivity.getResources().getString(R.string.jallarix_str_studio_sns_app_sms);
        presetApps.add(smsEntry2);
        AppEntry emailEntry1 = new AppEntry();
        emailEntry1.packageName = "com.google.android.email";
        emailEntry1.label = mActivity.getResources().getString(R.string.jallarix_str_studio_sns_app_email);
        presetApps.add(emailEntry1);
        AppEntry emailEntry2 = new AppEntry();
        emailEntry2.packageName = "com.google.android.gm";
        emailEntry2.label = mActivity.getResources().getString(R.string.jallarix_str_studio_sns_app_email);
        presetApps.add(emailEntry2);
        // knownApps receives the same AppEntry objects as presetApps, not copies.
        knownApps.addAll(presetApps);

    }


    /**
     * Linear scan that returns the first matching index, or -1 when absent; every entry must have
     * a non-null packageName.
     */
    private int indexOfPackage(ArrayList<AppEntry> list, String packageName) {

        for (int i = 0; i < list.size(); i++) {
            AppEntry entry = list.get(i);
            if (entry.packageName.equals(packageName)) {
                return i;
            }
        }

        return -1;

    }

    /**
     * Same scan as indexOfPackage, but returns the label; returns "" when the package is not
     * listed.
     */
    private String getLabelByPackage(ArrayList<AppEntry> list,
                                     String packageName) {

        for (int i = 0; i < list.size(); i++) {
            AppEntry entry = list.get(i);
            if (entry.packageName.equals(packageName)) {
                return entry.label;
            }
        }

        return "";
    }

    /**
     * Replaces the intent used by every later share, but does not refresh needShareTudou or
     * needReport, which init read from the earlier intent.
     */
    public void setIntent(Intent paramIntent) {
        mIntent = paramIntent;
    }

    /**
     * Appends the WeChat friend, Moments and QQ targets to the given list and returns that same
     * list. The two WeChat entries carry types 1 and 2, matching SHARE_WEIXIN_TYPE_FRIEND and
     * SHARE_WEIXIN_TYPE_FRIEND_CIRCLE.
     */
    private List<MyResolveInfo> addSnsAppInfos(List<MyResolveInfo> infos) {
        MyResolveInfo resolveInfo1 = new MyResolveInfo();
        resolveInfo1.iconResId = R.drawable.v4_jallarix_com_sns_icon_wechat_selector;
        resolveInfo1.packageName = JALLARIX_CUSTOM_WECHAT;
        resolveInfo1.type = SHARE_WEIXIN_TYPE_FRIEND;
        resolveInfo1.label = mActivity.getResources().getString(
                R.string.jallarix_str_studio_sns_app_weixin_pengy);
        infos.add(resolveInfo1);
        MyResolveInfo resolveInfo0 = new MyResolveInfo();
        resolveInfo0.iconResId = R.drawable.v4_jallarix_com_sns_icon_moments_selector;
        resolveInfo0.packageName = JALLARIX_CUSTOM_MOMENTS;
        resolveInfo0.type = SHARE_WEIXIN_TYPE_FRIEND_CIRCLE;
        resolveInfo0.label = mActivity.getResources().getString(
                R.string.jallarix_str_studio_sns_app_weixin_pyq);
        infos.add(resolveInfo0);
        MyResolveInfo resolveInfo3 = new MyResolveInfo();
        resolveInfo3.iconResId = R.drawable.v4_jallarix_com_sns_icon_qq_selector;
        resolveInfo3.packageName = JALLARIX_CUSTOM_TX_QQ;
        resolveInfo3.label = mActivity.getResources().getString(
                R.string.jallarix_str_studio_sns_app_qq_py);
        infos.add(resolveInfo3);

        return infos;
    }

    /**
     * Makes a new suitableInfos holding the in-app targets in a fixed, unsorted order. Example:
     * needShareTudou false and needReport true gives 9 entries: WeChat, Moments, QQ, Sina, Qzone,
     * copy link, report, SMS, email.
     */
    public List<MyResolveInfo> getSnsInfoAppList() {
        suitableInfos = new ArrayList<MyResolveInfo>();
        suitableInfos.clear();
        addSnsAppInfos(suitableInfos);
        addPublicSnsInfoAppList(suitableInfos);
        return suitableInfos;
    }

    /**
     * Public so callers can append these targets to any list; it touches suitableInfos only when
     * that list is passed in. With needShareTudou true and needReport false it adds 5 entries:
     * Sina, Qzone, Tudou, copy link, SMS.
     */
    public List<MyResolveInfo> addPublicSnsInfoAppList(
            List<MyResolveInfo> infos) {
        MyResolveInfo resolveInfo4 = new MyResolveInfo();
        resolveInfo4.iconResId = R.drawable.v4_jallarix_com_sns_icon_sina_weibo_selector;
        resolveInfo4.packageName = JALLARIX_CUSTOM_SINA;
        resolveInfo4.label = mActivity.getResources().getString(
                R.string.jallarix_str_studio_sns_app_sina_weibo);
        infos.add(resolveInfo4);
        MyResolveInfo resolveInfo6 = new MyResolveInfo();
        resolveInfo6.iconResId = R.drawable.v4_jallarix_com_sns_icon_qzone_selector;
        resolveInfo6.packageName = JALLARIX_CUSTOM_TX_QZONE;
        resolveInfo6.label = mActivity.getResources().getString(
                R.string.jallarix_str_studio_sns_app_qzone);
        infos.add(resolveInfo6);

        if (needShareTudou) {
            MyResolveInfo resolveInfo10 = new MyResolveInfo();
            resolveInfo10.iconResId = R.drawable.v4_jallarix_com_sns_icon_tudou_selector;
            resolveInfo10.packageName = JALLARIX_CUSTOM_TUDOU;
            resolveInfo10.label = mActivity.getResources().getString(R.string.jallarix_str_studio_sns_app_tudou);
            infos.add(resolveInfo10);
        }
        MyResolveInfo resolveInfo11 = new MyResolveInfo();
        resolveInfo11.iconResId = R.drawable.jallarix_com_share_icon_link;
        resolveInfo11.packageName = JALLARIX_COPY_LINK;
        resolveInfo11.label = mActivity.getResources().getString(R.string.jallarix_str_studio_copy_link);
        infos.add(resolveInfo11);

        if (needReport) {
            MyResolveInfo resolveInfo9 = new MyResolveInfo();
            resolveInfo9.iconResId = R.drawable.jallarix_com_share_icon_report;
            resolveInfo9.packageName = JALLARIX_REPORT;
            resolveInfo9.label = mActivity.getResources().getString(R.string.jallarix_str_studio_report_illegal_video_title);
            infos.add(resolveInfo9);
        }
        MyResolveInfo resolveInfo12 = new MyResolveInfo();
        resolveInfo12.iconResId = R.drawable.jallarix_com_forward_icon_sms;
        resolveInfo12.packageName = JALLARIX_CUSTOM_SMS;
        resolveInfo12.label = mActivity.getResources().getString(
                R.string.jallarix_str_studio_sns_app_sms);
        infos.add(resolveInfo12);
        // Email is offered only when Tudou is not, so the two never appear together.
        if (!needShareTudou) {
            MyResolveInfo resolveInfo13 = new MyResolveInfo();
            resolveInfo13.iconResId = R.drawable.jallarix_com_forward_icon_email;
            resolveInfo13.packageName = JALLARIX_CUSTOM_EMAIL;
            resolveInfo13.label = mActivity.getResources().getString(
                    R.string.jallarix_str_studio_sns_app_email);
            infos.add(resolveInfo13);
        }
        return infos;
    }

    /**
     * Returns the list built by the last getSnsInfoAppList or getSuitableApps call, or null if
     * neither has run.
     */
    public List<MyResolveInfo> getResolveInfoList() {
        return suitableInfos;
    }


    public void getSuitableApps() {
        suitableInfos = new ArrayList<MyResolveInfo>();
        suitableInfos.clear();
        mIntent.setType("text/*");
        getSuitableAppsByIntent(mIntent);
        mIntent.setType("video/*");
        getSuitableAppsByIntent(mIntent);

    }

    public void getSuitableAppsByIntent(Intent paramIntent) {

        int type = 0;

        List<ResolveInfo> list = packageManager.queryIntentActivities(
                paramIntent, PackageManager.MATCH_DEFAULT_ONLY);
        int count = list.size();
        if (paramIntent.getType().equals("text/*")) {
            type = 1;
        } else if (paramIntent.getType().equals("video/*")) {
            type = 2;
        } else {
            type = 1;
        }

        for (int i = 0; i < count; ++i) {
            ResolveInfo resolveInfo = list.get(i);
            MyResolveInfo tmpInfo = new MyResolveInfo();
            // The icon is loaded here for each resolved activity, including those the whitelist
            // check below then drops.
            tmpInfo.icon = resolveInfo.loadIcon(packageManager);
            tmpInfo.packageName = resolveInfo.activityInfo.packageName;
            tmpInfo.className = resolveInfo.activityInfo.name;


            // Keeps only packages listed in knownApps and excludes the host app itself, so the
            // user is never offered a share back into this app.
            if (-1 != indexOfPackage(knownApps, tmpInfo.packageName)
                    && !tmpInfo.packageName.equals(mActivity.getPackageName())) {

                // WeChat's video handler is relabelled as Moments with type 2. Every other kept
                // activity takes its label from knownApps and ORs the query type into its type
                // bits.
                if (tmpInfo.packageName.equals(SYSTEM_WEIXIN) && type == 2) {
                    tmpInfo.label = mActivity.getText(R.string.jallarix_str_studio_sns_app_weixin_pyq);
                    tmpInfo.type = type;


                } else {
                    tmpInfo.label = getLabelByPackage(knownApps,
                            tmpInfo.packageName);
                    tmpInfo.type = tmpInfo.type | type;
                }

                // Example: com.android.mms is at index 2 of knownApps, so its Priority is 2 and it
                // sorts after WeChat and com.sec.mms.
                tmpInfo.Priority = indexOfPackage(knownApps,
                        tmpInfo.packageName);
                // Same key that increaseSelectedCount writes; 0 when the target was never counted.
                tmpInfo.SelectedCount = preferences.getInt(tmpInfo.packageName
                        + tmpInfo.className, 0);
                // Skipping duplicates here means an app found by both queries keeps the type of
                // the text query, the first one run.
                if (!isAlreadySuitable(tmpInfo)) {
                    suitableInfos.add(tmpInfo);
                }
            }

        }
        InfoComparator comparator = new InfoComparator();
        Collections.sort(suitableInfos, comparator);
    }

    /**
     * Compares package names case-insensitively, and the first match decides. A match returns true
     * except for WeChat, so every WeChat activity found is added. Returns false when the list is
     * null or has no match.
     */
    private boolean isAlreadySuitable(MyResolveInfo tmpInfo) {

        if (suitableInfos != null) {
            for (MyResolveInfo info : suitableInfos) {
                if (info.packageName.equalsIgnoreCase(tmpInfo.packageName)) {
                    if (info.packageName.equalsIgnoreCase(SYSTEM_WEIXIN)) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }

    }

    /**
     * Builds a MyResolveInfo with only type, package and class set; these are the only fields
     * startResolvedActivity reads, so label and icon are not needed.
     */
    public void startResolvedActivity(int type, String packageName, String clsName) {
        MyResolveInfo myResolveInfo = new MyResolveInfo();
        myResolveInfo.type = type;
        myResolveInfo.packageName = packageName;
        myResolveInfo.className = clsName;
        startResolvedActivity(myResolveInfo);
    }

    /**
     * Returns false when there is no AppMiscListener or SNS manager. For Tencent Weibo, Sina,
     * Renren and Tudou it asks the manager with ids 14, 1, 15 and 30; any other package counts as
     * authed once a manager exists.
     */
    public boolean isAuthed(MyResolveInfo info) {
        JallaRixApp jallaRixApp = JallaRixApp.getInstance();
        AppMiscListener appMiscListener = jallaRixApp.getAppMiscListener();
        if (appMiscListener != null) {
            AbstractSNSMgr snsMgr = appMiscListener.getSNSMgr();
            if (snsMgr != null) {
                if (info.packageName.equals(JALLARIX_CUSTOM_TX_WEIBO)) {
                    if (snsMgr.isAuthed(14)) {
                        return true;
                    }
                    return false;
                } else if (info.packageName.equals(JALLARIX_CUSTOM_SINA)) {
                    if (snsMgr.isAuthed(1)) {
                        return true;
                    }
                    return false;
                } else if (info.packageName.equals(JALLARIX_CUSTOM_RENREN)) {
                    if (snsMgr.isAuthed(15)) {
                        return true;
                    }
                    return false;
                } else if (info.packageName.equals(JALLARIX_CUSTOM_TUDOU)) {
                    if (snsMgr.isAuthed(30)) {
                        return true;
                    }
                    return false;
                }
                return true;
            }
        }
        return false;
    }


    /**
     * Uses the same ids isAuthed checks, plus one for JALLARIX_CUSTOM_BAIDU. Returns -1 for every
     * other package, including WeChat, QQ and Qzone.
     */
    public int getSnsId(MyResolveInfo info) {
        if (info.packageName.equals(JALLARIX_CUSTOM_TX_WEIBO)) {
            return 14;
        } else if (info.packageName.equals(JALLARIX_CUSTOM_SINA)) {
            return 1;
        } else if (info.packageName.equals(JALLARIX_CUSTOM_RENREN)) {
            return 15;
        } else if (info.packageName.equals(JALLARIX_CUSTOM_TUDOU)) {
            return 30;
        } else if (info.packageName.equals(JALLARIX_CUSTOM_BAIDU)) {
            return 16;
        }
        return -1;
    }

    /**
     * Static factory for display entries. Ids 1, 6, 7, 10, 11, 14 and 15 set icon, package and
     * label; id 6 gives the WeChat entry with type 2 and id 7 the Moments entry with type 1. Any
     * other id returns an entry with none of these set.
     */
    public static MyResolveInfo getMyResolveInfoBySnsId(Activity context, int id) {
        MyResolveInfo resolveInfo = new MyResolveInfo();
        if (id == 1) {
            resolveInfo.iconResId = R.drawable.v4_jallarix_com_sns_icon_sina_weibo_selector;
            resolveInfo.packageName = JALLARIX_CUSTOM_SINA;
            resolveInfo.label = context.getResources().getString(
                    R.string.jallarix_str_studio_sns_app_sina_weibo);
        } else if (id == 6) {
            resolveInfo.iconResId = R.drawable.v4_jallarix_com_sns_icon_wechat_selector;
            resolveInfo.packageName = JALLARIX_CUSTOM_WECHAT;
            resolveInfo.type = 2;
            resolveInfo.label = context.getResources().getString(
                    R.string.jallarix_str_studio_sns_app_weixin_pengy);
        } else if (id == 7) {
            resolveInfo.iconResId = R.drawable.v4_jallarix_com_sns_icon_wechat_selector;
            resolveInfo.packageName = JALLARIX_CUSTOM_MOMENTS;
            resolveInfo.type = 1;
            resolveInfo.label = context
                    .getResources()
                    .getString(R.string.jallarix_str_studio_sns_app_weixin_pyq);
        } else if (id == 10) {
            resolveInfo.iconResId = R.drawable.v4_jallarix_com_sns_icon_qzone_selector;
            resolveInfo.packageName = JALLARIX_CUSTOM_TX_QZONE;
            resolveInfo.label = context.getResources().getString(
                    R.string.jallarix_str_studio_sns_app_qzone);
        } else if (id == 11) {
            resolveInfo.iconResId = R.drawable.v4_jallarix_com_sns_icon_qq_selector;
            resolveInfo.packageName = JALLARIX_CUSTOM_TX_QQ;
            resolveInfo.label = context.getResources().getString(
                    R.string.jallarix_str_studio_sns_app_qq_py);
        } else if (id == 14) {
            resolveInfo.iconResId = R.drawable.v4_jallarix_com_sns_icon_tencent_weibo_selector;
            resolveInfo.packageName = JALLARIX_CUSTOM_TX_WEIBO;
            resolveInfo.label = context.getResources().getString(
                    R.string.jallarix_str_studio_sns_app_tencent_weibo);
        } else if (id == 15) {
            resolveInfo.iconResId = R.drawable.v4_jallarix_com_sns_icon_renren_selector;
            resolveInfo.packageName = JALLARIX_CUSTOM_RENREN;
            resolveInfo.label = context.getResources().getString(
                    R.string.jallarix_str_studio_sns_app_renren);
        }
        return resolveInfo;

    }


    /**
     * True exactly for ids 14, 1, 15 and 30, the same ids isAuthed queries.
     */
    public boolean isNeedAuth(int type) {
        if (type == 14 || type == 1 || type == 15 || type == 30) {
            return true;
        }
        return false;
    }

    /**
     * Looks up a position in suitableInfos; an out-of-range position or an unmatched package gives
     * -1. Unlike getSnsId, this maps Qzone to 10. suitableInfos must be non-null.
     */
    private int getSnsIdByPosition(int position) {
        if (position >= 0 && position < suitableInfos.size()) {
            String packageName = suitableInfos.get(position).packageName;
            if (packageName.equals(JALLARIX_CUSTOM_TX_QZONE)) {
                return 10;
            } else if (packageName.equals(JALLARIX_CUSTOM_TX_WEIBO)) {
                return 14;
            } else if (packageName.equals(JALLARIX_CUSTOM_SINA)) {
                return 1;
            } else if (packageName.equals(JALLARIX_CUSTOM_RENREN)) {
                return 15;
            } else if (packageName.equals(JALLARIX_CUSTOM_TUDOU)) {
                return 30;
            } else if (packageName.equals(JALLARIX_CUSTOM_BAIDU)) {
                return 16;
            }
        }
        return -1;
    }

    /**
     * Writes into the same intent startResolvedActivity reads, so a new description takes effect
     * on the next share; does nothing when no intent is set.
     */
    public void setDescrirtion(String desc) {
        if (mIntent != null) {
            mIntent.putExtra(EXTRA_DESC, desc);
        }
    }

    public void setTitle(String title) {
        if (mIntent != null) {
            mIntent.putExtra(EXTRA_TITLE, title);
        }
    }

    /**
     * Returns "" only when no intent is set; if the intent lacks the extra, getStringExtra returns
     * null.
     */
    public String getDescrirtion() {
        if (mIntent != null) {
            return mIntent.getStringExtra(EXTRA_DESC);
        }
        return "";
    }

    /**
     * Reads the share extras afresh on each call, then runs the first branch whose id matches
     * packageName; anything unmatched is launched as an explicit component. The NewApi lint
     * suppression covers the content ClipboardManager, which is only reached when SDK_INT is at
     * least 11.
     */
    @SuppressLint("NewApi")
    public void startResolvedActivity(MyResolveInfo info) {

        int type = info.type;
        String packageName = info.packageName;
        String clsName = info.className;
        mIntent.getStringExtra(Intent.EXTRA_TEXT);
        String shareTitle = mIntent.getStringExtra(EXTRA_TITLE);
        String shareDesc = mIntent.getStringExtra(EXTRA_DESC);
        String posterPath = mIntent.getStringExtra(EXTRA_POSTER_PATH);
        String posterRemoteUrl = mIntent.getStringExtra(EXTRA_POSTER_REMOTE_URL);
        String thumbPath = mIntent.getStringExtra(EXTRA_THUMB_PATH);
        String thumbRemoteUrl = mIntent.getStringExtra(EXTRA_THUMB_REMOTE_URL);
        String shareURL = mIntent.getStringExtra(EXTRA_PAGE_URL);
        String videoPath = mIntent.getStringExtra(EXTRA_VIDEO_PATH);
        String puid = mIntent.getStringExtra(EXTRA_PUID);
        String pver = mIntent.getStringExtra(EXTRA_PVER);
        boolean isOnlyText = mIntent.getBooleanExtra(EXTRA_IS_ONLY_TEXT, false);
        boolean iShareOtherURL = mIntent.getBooleanExtra(EXTRA_IS_SHARE_OTHER_URL, false);
        int sharePageType = mIntent.getIntExtra(EXTRA_IS_SHARE_ID, -1);
        String emUMengVideoFrom = mIntent.getStringExtra(EXTRA_UMENG_VIDEO_FROM);
        boolean emUMengShareHomePage = mIntent.getBooleanExtra(EXTRA_UMENG_SHARE_HOMEPAGE, false);
        // Own flag defaults to true while the other tracking flags default to false; the report
        // helpers get these values for every platform.
        boolean emUMengOwnFlag = mIntent.getBooleanExtra(EXTRA_UMENG_OWN_FLAG, true);
        boolean emUmengShareApp = mIntent.getBooleanExtra(EXTRA_UMENG_SHARE_APP, false);

        // Stays null when the app has no AppMiscListener or no manager; most SNS branches then
        // skip the share call.
        AbstractSNSMgr snsMgr = null;
        JallaRixApp jallaRixApp = JallaRixApp.getInstance();
        AppMiscListener appMiscListener = jallaRixApp.getAppMiscListener();
        if (appMiscListener != null) {
            snsMgr = appMiscListener.getSNSMgr();
        }

        // The email chooser is limited to message/rfc822 handlers. The body is shareDesc and the
        // subject is a fixed resource string, not shareTitle; a failed startActivity is swallowed.
        if (packageName.equals(JALLARIX_CUSTOM_EMAIL)) {
            String emailTitle = mActivity.getResources().getString(R.string.jallarix_str_studio_qq_prj_share_title);
            String content = shareDesc;
            Intent it = new Intent(android.content.Intent.ACTION_SEND);
            it.putExtra(Intent.EXTRA_EMAIL, "");
            it.putExtra(Intent.EXTRA_TEXT, content);
            it.putExtra(Intent.EXTRA_SUBJECT,
                    emailTitle);
            it.setType("message/rfc822");
            try {
                mActivity.startActivity(Intent.createChooser(
                        it,
                        mActivity.getResources().getString(R.string.jallarix_str_studio_intent_chooser_email)));
            } catch (Exception e) {
            }

            reportUmengVideoFrom("Email", emUMengVideoFrom, emUMengOwnFlag);
            reportUmengShareHomepage("Email", emUMengShareHomePage, emUMengOwnFlag);
            reportUmengShareApp("Email", emUmengShareApp);
        } else if (packageName.equals(JALLARIX_CUSTOM_SMS)) {
            String smsContent = shareDesc;
            // smsto: with no number opens a blank compose screen; the body goes in the "sms_body"
            // extra.
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            smsIntent.putExtra("sms_body", smsContent);
            smsIntent.putExtra("compose_mode", true);
            try {
                mActivity.startActivity(smsIntent);
            } catch (Exception e) {
            }

            reportUmengVideoFrom("SMS", emUMengVideoFrom, emUMengOwnFlag);
            reportUmengShareHomepage("SMS", emUMengShareHomePage, emUMengOwnFlag);
            reportUmengShareApp("SMS", emUmengShareApp);
        } else if (packageName.equals(JALLARIX_CUSTOM_TX_QQ)) {
            if (snsMgr != null) {
                String qqShareURL = shareURL;
                if (!TextUtils.isEmpty(emUMengVideoFrom)) {
                    qqShareURL += SHARE_URL_PARAM_TX_QQ;
                }
                Bundle data = new Bundle();
                data.putString("title", shareTitle);
                data.putString("content", shareDesc);
                data.putString("page_url", qqShareURL);
                data.putString("poster_file_path", thumbRemoteUrl);
                snsMgr.share(mActivity, 11, sharePageType, data, snsListener);

                reportUmengVideoFrom("QQ", emUMengVideoFrom, emUMengOwnFlag);
                reportUmengShareHomepage("QQ", emUMengShareHomePage, emUMengOwnFlag);
                reportUmengShareApp("QQ", emUmengShareApp);
            }

        } else if (packageName.equals(JALLARIX_CUSTOM_WECHAT)) {
            // Installation is checked through the WeChat SDK (isSnsAppInstalled with id 7); when
            // it is missing, only a toast is shown.
            if (!isSnsAppInstalled(mActivity, 7)) {
                ToastUtils.show(mActivity,
                        R.string.jallarix_str_studio_msg_no_weixin_client,
                        Toast.LENGTH_LONG);
            } else {
                // Rich share: tracking runs even if snsMgr is null. The URL is tagged with
                // "&toApp=wechat", the local thumbnail is sent, istimeline is false, and the share
                // uses id 7.
                if (!isOnlyText) {
                    String weixinURL = shareURL;
                    if (!TextUtils.isEmpty(emUMengVideoFrom)) {
                        weixinURL += SHARE_URL_PARAM_WECHAT;
                    }
                    reportUmengVideoFrom("Weixin", emUMengVideoFrom, emUMengOwnFlag);
                    reportUmengShareHomepage("Weixin", emUMengShareHomePage, emUMengOwnFlag);
                    reportUmengShareApp("Weixin", emUmengShareApp);
                    if (snsMgr != null) {
                        Bundle data = new Bundle();
                        // "webpage" when the URL points elsewhere (EXTRA_IS_SHARE_OTHER_URL),
                        // otherwise "photoLink".
                        if (iShareOtherURL) {
                            data.putString("transaction", "webpage");
                        } else {
                            data.putString("transaction",
                                    "photoLink");
                        }
                        data.putString("title", shareTitle);
                        data.putString("content", shareDesc);
                        data.putString("page_url", weixinURL);
                        data.putString("poster_file_path", thumbPath);
                        data.putBoolean("istimeline", false);
                        // Written before share, so whatever reads KEY_SHARE_WEIXIN_TYPE during the
                        // share sees the friend type.
                        AppPreferencesSetting.getInstance().setAppSettingInt(KEY_SHARE_WEIXIN_TYPE, SHARE_WEIXIN_TYPE_FRIEND);
                        snsMgr.share(mActivity, 7, sharePageType, data, snsListener);

                    }
                } else {
                    // Text-only path: uses id 6 with no poster, an untagged URL, no tracking, and
                    // no KEY_SHARE_WEIXIN_TYPE write.
                    if (snsMgr != null) {
                        Bundle data = new Bundle();
                        if (iShareOtherURL) {
                            data.putString("transaction", "webpage");
                        } else {
                            data.putString("transaction",
                                    "video");
                        }
                        data.putString("title", shareTitle);
                        data.putString("content", shareDesc);
                        data.putString("page_url", shareURL);
                        data.putString("poster_file_path", null);
                        data.putBoolean("istimeline", false);
                        snsMgr.share(mActivity, 6, sharePageType, data, snsListener);

                    }
                }
            }

        } else if (packageName.equals(JALLARIX_CUSTOM_MOMENTS)) {
            // Moments needs the same WeChat client check. In both sub-paths, shareDesc is sent as
            // the title with empty content, istimeline is true, and the share uses id 6.
            if (!isSnsAppInstalled(mActivity, 7)) {
                ToastUtils.show(mActivity,
                        R.string.jallarix_str_studio_msg_no_weixin_client,
                        Toast.LENGTH_LONG);
            } else {
                if (!isOnlyText) {
                    String pyqURL = shareURL;
                    if (!TextUtils.isEmpty(emUMengVideoFrom)) {
                        pyqURL += SHARE_URL_PARAM_WECHAT_PYQ;
                    }

                    reportUmengVideoFrom("Weixin PYQ", emUMengVideoFrom, emUMengOwnFlag);
                    reportUmengShareHomepage("Weixin PYQ", emUMengShareHomePage, emUMengOwnFlag);
                    reportUmengShareApp("Weixin PYQ", emUmengShareApp);
                    if (snsMgr != null) {
                        Bundle data = new Bundle();

                        if (iShareOtherURL) {
                            data.putString("transaction",
                                    "webpage");
                        } else {
                            data.putString("transaction",
                                    "photoLink");
                        }
                        data.putString("title", shareDesc);
                        data.putString("content", "");
                        data.putString("page_url",
                                pyqURL);
                        data.putString("poster_file_path", thumbPath);
                        data.putBoolean("istimeline", true);
                        // Marks the circle type just before the share, mirroring the friend
                        // branch.
                        AppPreferencesSetting.getInstance().setAppSettingInt(KEY_SHARE_WEIXIN_TYPE, SHARE_WEIXIN_TYPE_FRIEND_CIRCLE);
                        snsMgr.share(mActivity, 6, sharePageType, data, snsListener);

                    }
                } else {

                    // Text-only Moments: no poster, an untagged URL, and no tracking or type
                    // write.
                    if (snsMgr != null) {
                        Bundle data = new Bundle();

                        if (iShareOtherURL) {
                            data.putString("transaction", "webpage");
                        } else {
                            data.putString("transaction", "video");
                        }
                        data.putString("title", shareDesc);
                        data.putString("content", "");
                        data.putString("page_url", shareURL);
                        data.putString("poster_file_path", null);
                        data.putBoolean("istimeline", true);
                        snsMgr.share(mActivity, 6, sharePageType, data, snsListener);

                    }

                }
            }
        } else if (packageName.equals(JALLARIX_CUSTOM_TX_QZONE)) {

            // Image keys, and "page_url_type" when the URL points elsewhere, are added only for
            // non-text shares. shareDesc is sent both as "content" and "content_share_more", and
            // tracking runs even when snsMgr is null.
            Bundle data = new Bundle();
            if (!isOnlyText) {
                data.putString("thumb_url", thumbRemoteUrl);
                data.putString("thumb_file_path", thumbPath);
                data.putString("poster_file_path", posterPath);
                data.putString("poster_url", posterRemoteUrl);

                if (iShareOtherURL) {
                    data.putString("page_url_type", "page_url_other");
                }
            }
            String qzoneShareURL = shareURL;
            if (!TextUtils.isEmpty(emUMengVideoFrom)) {
                qzoneShareURL += SHARE_URL_PARAM_TX_QZONE;
            }

            data.putString("title", shareTitle);
            data.putString("content_share_more", shareDesc);
            data.putString("content", shareDesc);
            data.putString("page_url", qzoneShareURL);
            data.putString("friends", "");
            if (snsMgr != null) {
                snsMgr.share(mActivity, 10, sharePageType, data, snsListener);
            }

            reportUmengVideoFrom("Qzone", emUMengVideoFrom, emUMengOwnFlag);
            reportUmengShareHomepage("Qzone", emUMengShareHomePage, emUMengOwnFlag);
            reportUmengShareApp("Qzone", emUmengShareApp);
        } else if (packageName.equals(JALLARIX_CUSTOM_TX_WEIBO)) {
            // Same bundle as Qzone but without a "content" key. It uses the share overload that
            // takes no Activity, with id 14.
            Bundle data = new Bundle();
            if (!isOnlyText) {
                data.putString("thumb_url", thumbRemoteUrl);
                data.putString("thumb_file_path", thumbPath);
                data.putString("poster_file_path", posterPath);
                data.putString("poster_url", posterRemoteUrl);
                if (iShareOtherURL) {
                    data.putString("page_url_type", "page_url_other");
                }
            }
            String tencentWeiboURL = shareURL;

            if (!TextUtils.isEmpty(emUMengVideoFrom)) {
                tencentWeiboURL += SHARE_URL_PARAM_TX_WEIBO;
            }

            data.putString("title", shareTitle);
            data.putString("content_share_more", shareDesc);
            data.putString("page_url", tencentWeiboURL);

            data.putString("friends", "");
            if (snsMgr != null) {
                snsMgr.share(14, sharePageType, data, snsListener);
            }

            reportUmengVideoFrom("Tencent_Weibo", emUMengVideoFrom, emUMengOwnFlag);
            reportUmengShareHomepage("Tencent_Weibo", emUMengShareHomePage, emUMengOwnFlag);
            reportUmengShareApp("Tencent_Weibo", emUmengShareApp);
        } else if (packageName.equals(JALLARIX_CUSTOM_SINA)) {
            // Unlike Qzone and Tencent Weibo, "page_url_type" is set here even for text-only
            // shares, because the check sits outside the isOnlyText block.
            Bundle data = new Bundle();
            if (!isOnlyText) {
                data.putString("thumb_url", thumbRemoteUrl);
                data.putString("thumb_file_path", thumbPath);
                data.putString("poster_file_path", posterPath);
                data.putString("poster_url", posterRemoteUrl);
            }
            if (iShareOtherURL) {
                data.putString("page_url_type", "page_url_other");
            }
            String sinaWeiboURL = shareURL;
            if (!TextUtils.isEmpty(emUMengVideoFrom)) {
                sinaWeiboURL += SHARE_URL_PARAM_WEIBO;
            }

            data.putString("title", shareTitle);
            data.putString("content_share_more", shareDesc);
            data.putString("page_url", sinaWeiboURL);

            data.putString("friends", "");
            if (snsMgr != null) {
                snsMgr.share(mActivity, 1, sharePageType, data, snsListener);
            }

            reportUmengVideoFrom("Sina_Weibo", emUMengVideoFrom, emUMengOwnFlag);
            reportUmengShareHomepage("Sina_Weibo", emUMengShareHomePage, emUMengOwnFlag);
            reportUmengShareApp("Sina_Weibo", emUmengShareApp);
        } else if (packageName.equals(JALLARIX_CUSTOM_RENREN)) {
            // Renren never sends "page_url_type", whatever EXTRA_IS_SHARE_OTHER_URL says; the
            // share uses id 15.
            Bundle data = new Bundle();
            if (!isOnlyText) {
                data.putString("thumb_url", thumbRemoteUrl);
                data.putString("thumb_file_path", thumbPath);
                data.putString("poster_file_path", posterPath);
                data.putString("poster_url", posterRemoteUrl);
            }
            String renrenURL = shareURL;
            if (!TextUtils.isEmpty(emUMengVideoFrom)) {
                renrenURL += SHARE_URL_PARAM_RENREN;
            }
            data.putString("title", shareTitle);
            data.putString("content_share_more", shareDesc);
            data.putString("page_url", renrenURL);
            data.putString("friends", "");
            if (snsMgr != null) {
                snsMgr.share(mActivity, 15, sharePageType, data, snsListener);
            }

            reportUmengVideoFrom("RenRen", emUMengVideoFrom, emUMengOwnFlag);
            reportUmengShareHomepage("RenRen", emUMengShareHomePage, emUMengOwnFlag);
            reportUmengShareApp("RenRen", emUmengShareApp);
        } else if (packageName.equals(JALLARIX_CUSTOM_TUDOU)) {
            // Tudou is not shared from here
        } else if (packageName.equals(JALLARIX_CUSTOM_BAIDU)) {// 百度贴吧
            // isSnsAppInstalled answers only for ids 7 and 1, so for id 16 it returns false.
            if (!isSnsAppInstalled(mActivity, 16)) {
                ToastUtils.show(mActivity,
                        R.string.jallarix_str_com_no_sns_client,
                        Toast.LENGTH_LONG);
            } else {
                Bundle data = new Bundle();
                if (!isOnlyText) {
                    data.putString("thumb_url", thumbRemoteUrl);
                    data.putString("thumb_file_path", thumbPath);
                    data.putString("poster_file_path", posterPath);
                    data.putString("poster_url", posterRemoteUrl);
                    if (iShareOtherURL) {
                        data.putString("page_url_type", "page_url_other");
                    }
                }
                String baiduURL = shareURL;
                if (!TextUtils.isEmpty(emUMengVideoFrom)) {
                    baiduURL += SHARE_URL_PARAM_BAIDU;
                }
                data.putString("title", shareTitle);
                data.putString("content_share_more", shareDesc);
                data.putString("content", shareDesc);
                data.putString("page_url", baiduURL);
                data.putString("friends", "");
                snsMgr.share(mActivity, 16, sharePageType, data, snsListener);

                reportUmengVideoFrom("Tieba", emUMengVideoFrom, emUMengOwnFlag);
                reportUmengShareHomepage("Tieba", emUMengShareHomePage, emUMengOwnFlag);
                reportUmengShareApp("Tieba", emUmengShareApp);
            }

        } else if (packageName.equals(JALLARIX_REPORT)) {// 举报
            // Passes the video ids and the source flag to the report helper; nothing is shared.
            reportVideoReport(puid, pver, emUMengVideoFrom);
        } else if (packageName.equals(JALLARIX_COPY_LINK)) {// 复制链接

            // The copy-link tag is appended whether or not a video-from value is present.
            String copyLinkURL = shareURL;
            copyLinkURL += SHARE_URL_PARAM_COPYLINK;
            // Below API 11 only the older android.text ClipboardManager exists, so the text is set
            // directly; newer versions wrap it in a ClipData labelled "video link".
            if (Build.VERSION.SDK_INT < 11) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(copyLinkURL);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("video link", copyLinkURL);

                clipboard.setPrimaryClip(clip);
            }
            ToastUtils.show(mActivity, R.string.jallarix_str_studio_copy_link_toast, Toast.LENGTH_SHORT);

        } else {
            // Fallback for real packages from getSuitableApps. It changes mIntent itself (subject,
            // stream, type, component), so these changes carry over into any later call that
            // reuses the intent.
            if (packageName.equals("com.google.android.gm")
                    || packageName.equals("com.google.android.email")) {
                String title1 = mActivity.getResources().getString(R.string.jallarix_str_share_title_template,shareTitle);
                mIntent.putExtra(Intent.EXTRA_SUBJECT,title1);
                File imageFile = posterPath != null ? new File(posterPath) : null;
                if (imageFile != null)
                {
                    mIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
                    mIntent.setType("image/*");
                }
            } else {

                if ((info.type & 2) == 2
                        && !packageName.equals("com.sec.mms")
                        && !packageName.equals("com.android.mms")) {
                    Uri mFileUri = ComUtil.getContentUriFromFilePath(videoPath,
                            mActivity.getContentResolver());
                    if (mFileUri != null) {
                        mIntent.putExtra(Intent.EXTRA_STREAM, mFileUri);
                        mIntent.setType("video/*");
                    }
                } else if ((info.type & 1) == 1) {
                    mIntent.setType("text/*");
                }
            }
            // An explicit component makes the chosen activity handle the intent; an exception from
            // startActivity is swallowed, so a failed launch does nothing visible.
            ComponentName cn = new ComponentName(packageName, clsName);
            mIntent.setComponent(cn);
            try {
                mActivity.startActivity(mIntent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Id 7 checks through the WeChat SDK and id 1 through the Weibo SDK, each with its app key
     * from resources; any other id returns false.
     */
    private boolean isSnsAppInstalled(Context mContext, int type) {
        if (type == 7) {
            //微信
            return WXAPIFactory.createWXAPI(mContext,
                    mContext.getResources().getString(R.string.wechat_app_key),
                    true).isWXAppInstalled();
        } else if (type == 1) {
            if (WeiboShareSDK.createWeiboAPI(mContext, mContext.getResources().getString(R.string.sina_app_key)).isWeiboAppInstalled()) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Called once per share branch with the platform tag; returns at once when fromFlag is null or
     * empty.
     */
    private void reportUmengVideoFrom(String platform, String fromFlag, boolean ownFlag) {
        if (TextUtils.isEmpty(fromFlag)) {
            return;
        }
    }

    /**
     * Returns at once unless the share started from the home page flag.
     */
    private void reportUmengShareHomepage(String platform, boolean homepageFlag, boolean ownFlag) {
        if (!homepageFlag) {
            return;
        }

    }

    /**
     * Returns at once unless EXTRA_UMENG_SHARE_APP was true.
     */
    private void reportUmengShareApp(String platform, boolean shareApp) {
        if (!shareApp) {
            return;
        }
    }

    /**
     * Receives the video ids and where-from flag from the report branch of startResolvedActivity.
     */
    private void reportVideoReport(String puid, String pver, String whereFrom) {

    }

    /**
     * Adds one to the target's count and commits it synchronously under packageName + className,
     * the key getSuitableAppsByIntent reads. Example: a stored 2 becomes 3 in both the object and
     * the preferences.
     */
    private void increaseSelectedCount(MyResolveInfo info) {

        info.SelectedCount++;
        preferencesEditor.putInt(info.packageName + info.className,
                info.SelectedCount);
        preferencesEditor.commit();

    }
}
