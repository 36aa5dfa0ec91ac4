/*
 * Callback for the file upload started by UploadHander.uploadFile. On result 0x20000 it parses the
 * Notifier_RawData extra as JSON and reads cloudFilePath. It then hands that URL to
 * uploader.updateAvatarUrl so the profile is updated, or, when updateRemote is false, only posts
 * an UpdateAvatarEvent carrying it.
 */
package com.dordeno.camdy.component.handler;

import android.content.Context;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.component.event.UpdateAvatarEvent;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONObject;

class AvatarUploadObserver implements BaseSocialObserver {
    final UploadHander uploader;
    final boolean updateRemote;

    AvatarUploadObserver(UploadHander uploader, boolean updateRemote) {
        this.uploader = uploader;
        this.updateRemote = updateRemote;
    }

    @Override
    public void onNotify(Context context, String action, int resultCode, Bundle extras) {
        if (resultCode == 0x20000) {
            String rawData = extras.getString("Notifier_RawData");
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(rawData);
                String avatarUrl = jsonObject.optString("cloudFilePath");
                if (updateRemote) {
                    uploader.updateAvatarUrl(avatarUrl);
                } else {
                    EventBus.post(new UpdateAvatarEvent(avatarUrl));
                }
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
    }
}
