/*
 * On event code 131072 it records the current time as the last push-item time and syncs pushed
 * template paths into the database through TemplateMgr, using the engine given at construction. It
 * then deletes the TemplatePush rows that are flagged for update. Other codes are ignored.
 */
package com.dordeno.camdy;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.social.BaseSocialObserver;
import com.dordeno.jallarix.videoeditor.util.TemplateMgr;

import jallarix.engine.QEngine;

class PushTemplateObserver implements BaseSocialObserver {
    final QEngine engine;
    final MainActivity activity;

    PushTemplateObserver(MainActivity activity, QEngine engine) {
        this.activity = activity;
        this.engine = engine;
    }

    @Override
    public void onNotify(Context context, String paramString, int paramInt, Bundle paramBundle) {
        if (paramInt == 131072) {
            AppPreferencesSetting.getInstance().setAppSettingStr("key_pref_push_item_last_time", String.valueOf(System.currentTimeMillis()));
            TemplateMgr.getInstance().syncPushTemplatePathToDB(context, engine, true);
            ContentResolver conn = context.getContentResolver();
            Uri url = BaseProviderUtils.getTableUri("TemplatePush");
            // The delete runs after the sync and binds "1" to "updateflag =?", so it removes only
            // the rows that carry that flag at this point.
            conn.delete(url, "updateflag" + " =?", new String[]{"1"});
        }
    }

}
