/*
 * Holds the display data for one share target: resource ids for a built-in entry, or a label, icon
 * and component names filled in by the caller, plus public counters. Fields are public and written
 * directly; only the String constructor fills anything itself.
 */
package com.dordeno.jallarix.common.ui;

import android.graphics.drawable.Drawable;

import com.dordeno.camdy.R;

public class MyResolveInfo {

    /**
     * Both resource ids stay -1 unless setupBuiltInShare matched a built-in key.
     */
    public int iconResId = -1;
    public int labelResId = -1;
    public int type = 1;
    public CharSequence label;
    public Drawable icon;
    public String packageName;
    public String className;
    public int SelectedCount;
    public int Priority;

    public MyResolveInfo() {
    }

    public MyResolveInfo(String packageName) {
        setupBuiltInShare(packageName);
    }

    /**
     * Compares the key against five fixed strings and copies the matching icon id, label id and
     * key. An unknown or null key matches none of them, so packageName stays null and both ids
     * stay -1.
     */
    private void setupBuiltInShare(String packageName) {
        if ("jallarix.custom.sina".equals(packageName)) {
            iconResId = R.drawable.vivasam_icon_share_weibo_n;
            labelResId = R.string.jallarix_str_studio_sns_app_sina_weibo;
            this.packageName = "jallarix.custom.sina";
        } else if ("jallarix.custom.wechat".equals(packageName)) {
            iconResId = R.drawable.vivasam_icon_share_wechat_n;
            labelResId = R.string.vs_str_sns_wechat;
            this.packageName = "jallarix.custom.wechat";
        } else if ("jallarix.custom.moments".equals(packageName)) {
            iconResId = R.drawable.vivasam_icon_share_friendscircle_n;
            labelResId = R.string.vs_str_sns_friendscircle;
            this.packageName = "jallarix.custom.moments";
        } else if ("jallarix.custom.qzone".equals(packageName)) {
            iconResId = R.drawable.vivasam_icon_share_qzone_n;
            labelResId = R.string.vs_str_sns_qzone;
            this.packageName = "jallarix.custom.qzone";
        } else if ("jallarix.custom.qq".equals(packageName)) {
            iconResId = R.drawable.vivasam_icon_share_qq_n;
            labelResId = R.string.vs_str_sns_qq;
            this.packageName = "jallarix.custom.qq";
        }
    }
}
