/*
 * Handles the ban-user dialog's button: if the DanmakuListActivity holds a chosen ban length in
 * banDays, it sends a ban request for selectedUser; if not, it shows a toast asking for a choice.
 */
package com.dordeno.camdy.page.videoshow;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.ToastUtils;

/**
 * 屏蔽用户dialog点击回调
 */
class BanUserDialogListener implements DialogInterface.OnClickListener {

    final DanmakuListActivity danmakuListActivity;

    BanUserDialogListener(DanmakuListActivity danmakuListActivity) {
        this.danmakuListActivity = danmakuListActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (danmakuListActivity.banDays != -1) {
            // 按选中的天数换算成秒后调用屏蔽接口，并清除选择
            long blackEndTime = danmakuListActivity.banDays * 24 * 60 * 60;
            danmakuListActivity.banDays = -1;
            // For banDays 7 the end-time argument is the string "604800", and the user id is also
            // sent as text via String.valueOf.
            danmakuListActivity.requestBanUser(String.valueOf(danmakuListActivity.selectedUser.userId), 1, String.valueOf(blackEndTime));
        } else {
            ToastUtils.show(danmakuListActivity.mContext, R.string.camdy_str_select_ban_tips, Toast.LENGTH_SHORT);
        }
    }
}
