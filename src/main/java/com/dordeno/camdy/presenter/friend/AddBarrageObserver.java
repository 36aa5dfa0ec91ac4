/*
 * Receives the result of an add-barrage request started by FriendPresenter and reports failures
 * only. For event code 65536 with a non-empty bundle, it parses the raw JSON string and posts
 * AddBarrageFailedEvent through the presenter.
 */
package com.dordeno.camdy.presenter.friend;

import android.content.Context;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.camdy.component.event.AddBarrageFailedEvent;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONException;
import org.json.JSONObject;

class AddBarrageObserver implements BaseSocialObserver {
    final FriendPresenter presenter;

    AddBarrageObserver(FriendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNotify(Context context, String s, int event, Bundle bundle) {
        if (65536 == event) {
            if (!bundle.isEmpty()) {
                String rawData = (String) bundle.get("Notifier_RawData");
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(rawData);
                    // A response without errCode posts nothing, and malformed JSON is only
                    // printed, so subscribers hear back only about reported errors.
                    if (jsonObject.has("errCode")) {
                        presenter.post(new AddBarrageFailedEvent(jsonObject));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
