/*
 * Reacts to the reply of a bad-word check on text about to be published. With result code 131072
 * it reads JSON from "Notifier_RawData". A "hasBadword" of 1 re-enables the publish button, closes
 * the modal progress dialogue and shows a warning toast. A value of 0 passes control to the
 * activity's handler as message 4102. Any other result code only re-enables the button and closes
 * the dialogue.
 */
package com.dordeno.camdy.page.personal;

import android.content.Context;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.DialogueUtils;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONException;
import org.json.JSONObject;

class BadWordCheckObserver implements BaseSocialObserver {
    final TopicChooseActivity activity;

    BadWordCheckObserver(TopicChooseActivity topicChooseActivity) {
        this.activity = topicChooseActivity;
    }

    @Override
    public void onNotify(Context context, String action, int resultCode, Bundle bundle) {
        if (resultCode == 131072) {
            // An empty bundle, a missing key, a flag other than 0 or 1, or unparsable JSON returns
            // without touching the button or the dialogue.
            if (!bundle.isEmpty()) {
                String rawData = (String) bundle.get("Notifier_RawData");

                try {
                    JSONObject json = NBSJSONObjectInstrumentation.init(rawData);
                    if (!json.has("hasBadword"))
                        return;
                    // optInt turns a non-numeric value into 0, so such a value takes the clean
                    // path.
                    int badWordFlag = json.optInt("hasBadword");
                    if (badWordFlag == 1) {
                        this.activity.publishButton.setClickable(true);
                        DialogueUtils.cancelModalProgressDialogue();
                        ToastUtils.show(this.activity.mContext, R.string.camdy_str_contain_bad_word, 0);
                        return;
                    }

                    if (badWordFlag == 0) {
                        this.activity.mHandler.sendEmptyMessage(4102);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
            return;
        }

        this.activity.publishButton.setClickable(true);

        DialogueUtils.cancelModalProgressDialogue();
    }
}
