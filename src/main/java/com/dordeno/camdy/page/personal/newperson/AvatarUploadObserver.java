/*
 * Handles the result of an avatar upload: on the handled flag it parses the raw payload as JSON,
 * takes its cloudFilePath field and passes that to the fragment's updateAvatarUrl.
 */
package com.dordeno.camdy.page.personal.newperson;

import android.content.Context;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.jallarix.social.BaseSocialObserver;

/**
 * 更新头像的监听器
 *
 */
class AvatarUploadObserver implements BaseSocialObserver {

    final PersonalFragment2 fragment;

    AvatarUploadObserver(PersonalFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNotify(Context context, String event, int flag, Bundle param) {
        // Only this flag value is acted on; every other notification is ignored.
        if (flag == 0x00020000) {
            String url = param.getString("Notifier_RawData");
            try {
                String cloudFilePath = NBSJSONObjectInstrumentation.init(url).optString("cloudFilePath");
                fragment.updateAvatarUrl(cloudFilePath);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
