/*
 * Keeps one in-memory catalogue of share and action entries and hands out ordered subsets of it
 * for different popups. The single instance is created on the first getInstance call, and its
 * constructor fills the catalogue with eleven MyResolveInfo entries. Every query method passes its
 * own array of package names to filterByPackageNames, which copies the matching entries into a new
 * list in the array's order. The lists are new, but the MyResolveInfo objects in them are the ones
 * the catalogue holds, so a change to an entry's fields shows up in every later result.
 */
package com.dordeno.camdy.share;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.ui.MyResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class PopupShareInfoMgr {
    private List<MyResolveInfo> shareInfoList = null;
    private static PopupShareInfoMgr instance = null;
    private boolean initialized = false;

    private PopupShareInfoMgr() {
        shareInfoList = new ArrayList<MyResolveInfo>();
        initShareList();
    }

    /**
     * Created on the first call; every later call returns the same object, so all callers share
     * one catalogue.
     */
    public static PopupShareInfoMgr getInstance() {
        if (instance == null) {
            instance = new PopupShareInfoMgr();
        }
        return instance;
    }

    /**
     * Returns the internal list itself, not a copy, so a caller that adds or removes entries
     * changes what every filter method sees.
     */
    public List<MyResolveInfo> getList() {
        return shareInfoList;
    }

    private void initShareList() {
        // Clearing first means the catalogue holds exactly the eleven entries below, even if this
        // method runs again.
        shareInfoList.clear();
        MyResolveInfo sinaShare =new MyResolveInfo();
        // type is 0 for the copy-link, five social and friends entries and 1 for the report,
        // collect, delete and remove entries; nothing in this class reads it.
        sinaShare.type=0;
        sinaShare.iconResId=R.drawable.vivasam_icon_share_copylink_n;
        sinaShare.labelResId=R.string.vs_str_setting_share_copylink;
        sinaShare.packageName="jallarix.copy.link";
        shareInfoList.add(sinaShare);

        MyResolveInfo sinaShare1 =new MyResolveInfo();
        sinaShare1.type=0;
        sinaShare1.iconResId=R.drawable.vivasam_icon_share_weibo_n;
        sinaShare1.labelResId=R.string.jallarix_str_studio_sns_app_sina_weibo;
        sinaShare1.packageName="jallarix.custom.sina";
        shareInfoList.add(sinaShare1);

        MyResolveInfo sinaShare2 =new MyResolveInfo();
        sinaShare2.type=0;
        sinaShare2.iconResId=R.drawable.vivasam_icon_share_friendscircle_n;
        sinaShare2.labelResId=R.string.vs_str_sns_friendscircle;
        sinaShare2.packageName="jallarix.custom.moments";
        shareInfoList.add(sinaShare2);

        MyResolveInfo sinaShare3 =new MyResolveInfo();
        sinaShare3.type=0;
        sinaShare3.iconResId=R.drawable.vivasam_icon_share_qq_n;
        sinaShare3.labelResId=R.string.vs_str_sns_qq;
        sinaShare3.packageName="jallarix.custom.qq";
       shareInfoList.add(sinaShare3);

        MyResolveInfo sinaShare4 =new MyResolveInfo();
        sinaShare4.type=0;
        sinaShare4.iconResId=R.drawable.vivasam_icon_share_wechat_n;
        sinaShare4.labelResId=R.string.vs_str_sns_wechat;
        sinaShare4.packageName="jallarix.custom.wechat";
        shareInfoList.add(sinaShare4);

        MyResolveInfo sinaShare5 =new MyResolveInfo();
        sinaShare5.type=0;
        sinaShare5.iconResId=R.drawable.vivasam_icon_share_qzone_n;
        sinaShare5.labelResId=R.string.vs_str_sns_qzone;
        sinaShare5.packageName="jallarix.custom.qzone";
        shareInfoList.add(sinaShare5);

        MyResolveInfo sinaShare6 =new MyResolveInfo();
        sinaShare6.type=1;
        sinaShare6.iconResId=R.drawable.vivasam_icon_share_report_n;
        sinaShare6.labelResId=R.string.jallarix_str_studio_report_illegal_video_title;
        sinaShare6.packageName="jallarix.report";
        shareInfoList.add(sinaShare6);

        MyResolveInfo sinaShare7 =new MyResolveInfo();
        sinaShare7.type=1;
        sinaShare7.iconResId=R.drawable.vivasam_icon_share_collection;
        sinaShare7.labelResId=R.string.camdy_str_collection;
        sinaShare7.packageName="jallarix.video.collect";
        shareInfoList.add(sinaShare7);

        MyResolveInfo sinaShare8 =new MyResolveInfo();
        sinaShare8.type=1;
        sinaShare8.iconResId=R.drawable.vivasam_icon_share_delete;
        sinaShare8.labelResId=R.string.camdy_str_delete;
        sinaShare8.packageName="jallarix.video.delete";
        shareInfoList.add(sinaShare8);

        // The friends entry comes after the three type-1 entries in the catalogue, but the filter
        // methods reorder by their own arrays, so this position matters only to getList callers.
        MyResolveInfo sinaShare9 =new MyResolveInfo();
        sinaShare9.type=0;
        sinaShare9.iconResId=R.drawable.vivasam_icon_share_friends;
        sinaShare9.labelResId=R.string.camdy_str_friends;
        sinaShare9.packageName="jallarix.share.friends";
        shareInfoList.add(sinaShare9);

        MyResolveInfo sinaShare10 =new MyResolveInfo();
        sinaShare10.type=1;
        sinaShare10.iconResId=R.drawable.share_icon_remove;
        sinaShare10.labelResId=R.string.camdy_str_share_remove;
        sinaShare10.packageName="jallarix.share.remove";
        shareInfoList.add(sinaShare10);

    }

    /**
     * Nine names: the seven type-0 entries plus report and collect, without delete or remove.
     */
    public List<MyResolveInfo> queryTopicInfoList() {
        String[] packageNamess = { "jallarix.custom.sina",
                "jallarix.custom.moments","jallarix.custom.wechat","jallarix.custom.qzone","jallarix.custom.qq","jallarix.share.friends","jallarix.copy.link"
            ,"jallarix.report","jallarix.video.collect"};
        return filterByPackageNames(packageNamess);
    }

    /**
     * The same nine as queryTopicInfoList except that delete takes the place of report.
     */
    public List<MyResolveInfo> getShareObjList() {
        String[] packageNamess = { "jallarix.custom.sina",
                "jallarix.custom.moments","jallarix.custom.wechat","jallarix.custom.qzone","jallarix.custom.qq","jallarix.share.friends","jallarix.copy.link"
                ,"jallarix.video.collect","jallarix.video.delete"};
        return filterByPackageNames(packageNamess);
    }

    /**
     * Only the seven type-0 entries, with none of the type-1 actions.
     */
    public List<MyResolveInfo> shareTopicInfoList() {
        String[] packageNamess = { "jallarix.custom.sina",
                "jallarix.custom.moments","jallarix.custom.wechat","jallarix.custom.qzone","jallarix.custom.qq","jallarix.share.friends","jallarix.copy.link"};
        return filterByPackageNames(packageNamess);
    }

    /**
     * Names all eleven catalogue entries, with collect before report, so the result is the whole
     * catalogue in a different order.
     */
    public List<MyResolveInfo> getSuperUserShareInfoList() {
        String[] packageNamess = { "jallarix.custom.sina",
                "jallarix.custom.moments","jallarix.custom.wechat","jallarix.custom.qzone","jallarix.custom.qq","jallarix.share.friends","jallarix.copy.link"
                ,"jallarix.video.collect","jallarix.report","jallarix.video.delete","jallarix.share.remove"};
        return filterByPackageNames(packageNamess);
    }

    /**
     * The same order as getSuperUserShareInfoList without the remove entry, giving ten results.
     */
    public List<MyResolveInfo> getSuperUserShareInfoListNoRemove() {
        String[] packageNamess = { "jallarix.custom.sina",
                "jallarix.custom.moments","jallarix.custom.wechat","jallarix.custom.qzone","jallarix.custom.qq","jallarix.share.friends","jallarix.copy.link"
                ,"jallarix.video.collect","jallarix.report","jallarix.video.delete"};
        return filterByPackageNames(packageNamess);
    }
    /**
     * 显示：微博、微信朋友圈、微信、Qzone、QQ
     */
    public List<MyResolveInfo> shareToSNSList() {
        // Example: the catalogue holds qq before wechat, but this array puts qzone and then qq
        // last, so the result is sina, moments, wechat, qzone, qq.
        String[] packageNames = { "jallarix.custom.sina",
                "jallarix.custom.moments",
                "jallarix.custom.wechat","jallarix.custom.qzone","jallarix.custom.qq" };
        return filterByPackageNames(packageNames);
    }

    /**
     * The same five names in the same order as shareToSNSList, so both return equal lists;
     * PopupAppShareAdapter loads its row from this one.
     */
    public List<MyResolveInfo> queryShareAppSnsList() {
        String[] packageNames = { "jallarix.custom.sina",
                "jallarix.custom.moments",
                "jallarix.custom.wechat","jallarix.custom.qzone","jallarix.custom.qq" };
        return filterByPackageNames(packageNames);
    }

    // keeps the order of packageNames, not that of the full list
    private List<MyResolveInfo> filterByPackageNames(String[] packageNames) {
        // A fresh list on each call, so callers may reorder or trim it without touching the
        // catalogue.
        List<MyResolveInfo> shareObjList = new ArrayList<MyResolveInfo>();
        int len = packageNames.length;
        int shareListSize = shareInfoList.size();
        // Running the requested names in the outer loop sets the output order; the cost is names
        // times catalogue size, at most 11 × 11 here.
        for (int i = 0; i < len; i++) {
            for (int j = 0; j < shareListSize; j++) {
                MyResolveInfo info = shareInfoList.get(j);
                // A name with no match adds nothing, and a name repeated in the array adds the
                // same entry twice; a null name throws NullPointerException here, while an entry
                // with a null packageName simply never matches.
                if (packageNames[i].equals(info.packageName)) {
                    shareObjList.add(info);
                }
            }
        }
        return shareObjList;
    }
}
