/*
 * Receives the server reply to one unblock request for a single BlockInfo. It parses the raw JSON
 * from the bundle and shows the server's error message on failure. On success it posts message 2,
 * carrying the BlockInfo, to BlockListActivity's handler and shows a success toast.
 */
package com.dordeno.camdy.page.personal.friend;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dordeno.camdy.R;
import com.dordeno.camdy.data.friend.FriendDataCenter;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BlockListUnblockObserver
 *
 * @description 屏蔽用户解除屏蔽响应器
 */

class BlockListUnblockObserver implements BaseSocialObserver {

    final BlockListActivity activity;

    final FriendDataCenter.BlockInfo blockInfo;

    BlockListUnblockObserver(BlockListActivity activity, FriendDataCenter.BlockInfo blockInfo) {
        this.activity = activity;
        this.blockInfo = blockInfo;
    }

    @Override
    public void onNotify(Context context, String action, int event, Bundle bundle) {
        // An empty bundle carries no reply, so nothing is shown or sent.
        if (bundle.isEmpty()) {
            return;
        }
        String rawData = bundle.getString("Notifier_RawData");

        try {
            JSONObject result = NBSJSONObjectInstrumentation.init(rawData);
            // Any errCode key counts as failure, whatever its value; if errMsg is missing,
            // getString throws and control ends in the catch without a toast.
            if (result.has("errCode")) {
                ToastUtils.show(context, result.getString("errMsg"), Toast.LENGTH_SHORT);
            } else {
                activity.mHandler.sendMessage(activity.mHandler.obtainMessage(2, blockInfo));
                ToastUtils.show(context, R.string.camdy_str_unblock_success, Toast.LENGTH_SHORT);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
