/*
 * Observer that updates an upload task's row when it is notified. For any flag other than 131072,
 * and while the UploadInfoView holds a task id other than -1, it writes state 327680 to that
 * task's row in the Task table. After that it posts message 4100 to the view's handler if one
 * exists.
 */
package com.dordeno.camdy.page.home;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.social.BaseSocialObserver;

class TaskCancelObserver implements BaseSocialObserver {

    final UploadInfoView uploadInfoView;

    TaskCancelObserver(UploadInfoView uploadInfoView) {
        this.uploadInfoView = uploadInfoView;
    }

    @Override
    public void onNotify(Context context, String event, int flag, Bundle info) {
        if (flag != 131072 && -1L != uploadInfoView.taskId) {
            // Rows already in state 327680, or with sub_type 393216, do not match this clause and
            // are left unchanged.
            String whereClause = "_id= ? AND state <> 327680" + " AND sub_type <> 393216";
            String[] whereArgs = new String[]{
                    uploadInfoView.taskId + ""
            };
            Uri tableUri = BaseProviderUtils.getTableUri("Task");
            ContentResolver contentResolver = uploadInfoView.mContext.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("state", Integer.valueOf(327680));
            contentResolver.update(tableUri, values, whereClause, whereArgs);
        }
        // The message is sent whether or not the update was attempted or changed any row,
        // including for flag 131072.
        if (uploadInfoView.mHandler != null) {
            uploadInfoView.mHandler.sendEmptyMessage(4100);
        }
    }

}
