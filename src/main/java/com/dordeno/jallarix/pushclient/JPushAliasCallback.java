/*
 * Receives the outcome of a JPush alias or tag request. It logs each non-empty alias and tag set
 * with the status, and saves them to app settings only when status is 0.
 */
package com.dordeno.jallarix.pushclient;

import android.text.TextUtils;

import cn.jpush.android.api.TagAliasCallback;

import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.LogUtils;

import java.util.Set;

class JPushAliasCallback implements TagAliasCallback {

    final JPushClient jpushClient;
    final AppPreferencesSetting appSettings;

    JPushAliasCallback(JPushClient jpushClient, AppPreferencesSetting appSettings) {
        this.jpushClient = jpushClient;
        this.appSettings = appSettings;
    }

    @Override
    public void gotResult(int status, String alias, Set<String> tags) {
        // 设置别名回调
        if (!TextUtils.isEmpty(alias)) {
            LogUtils.e("JPushClient", "setAlias[" + alias + "], result:" + status);
            if (status == 0) {
                appSettings.setAppSettingStr("jpush_pref_alias", alias);
            }
        }

        // A null or empty tag set is skipped entirely, so a tags-only failure with no tags logs
        // nothing.
        if (tags != null && tags.size() > 0) {
            LogUtils.e("JPushClient", " set tags" + tags + ", result:" + status);
            if (status == 0) {
                // The tags are saved in Set.toString form, such as [a, b], not as a delimited
                // list.
                appSettings.setAppSettingStr("jpush_pref_tag", tags.toString());
            }
        }
    }
}
