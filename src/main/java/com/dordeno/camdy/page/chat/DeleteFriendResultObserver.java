/*
 * Handles the server's reply to a delete-friend request. The raw JSON reply is taken from the
 * bundle. If it contains errCode, errMsg is shown as a toast; otherwise the activity's handler
 * gets message 106 and a delete-success toast is shown.
 */
package com.dordeno.camdy.page.chat;

import android.content.Context;
import android.os.Bundle;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteFriendResultObserver
        implements BaseSocialObserver
{
    final ChatActivity activity;

    DeleteFriendResultObserver(ChatActivity paramChatActivity)
    {
        this.activity = paramChatActivity;
    }

    public void onNotify(Context context, String eventId, int status, Bundle bundle)
    {
        // For an empty bundle nothing happens and no message is sent.
        if (!bundle.isEmpty())
        {
            String rawData = bundle.getString("Notifier_RawData");

            try
            {
                JSONObject respObj = NBSJSONObjectInstrumentation.init(rawData);

                if (respObj.has("errCode")) {
                    ToastUtils.show(this.activity.mContext, respObj.getString("errMsg"), 0);
                } else {
                    // Sent before the toast and only on success, so the activity reacts only to
                    // confirmed deletions.
                    this.activity.handler.sendEmptyMessage(106);
                    ToastUtils.show(this.activity.mContext, R.string.camdy_str_delete_friend_success, 0);
                }
            }
            catch (JSONException e)
            {
                // Bad JSON or a missing errMsg ends here, with no toast and no message 106.
                e.printStackTrace();
            }
        }
    }
}
