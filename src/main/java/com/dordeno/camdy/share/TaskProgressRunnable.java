/*
 * Simulates progress for one task through the provider's Task table. It inserts a row for taskId
 * with progress 0, raises progress_1 in random steps while updating and logging the row, and
 * deletes the row once progress reaches 100. It blocks whichever thread calls run.
 */
package com.dordeno.camdy.share;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.common.LogUtils;

import java.util.Random;

final class TaskProgressRunnable implements Runnable {

    final int taskId;
    final Context context;

    TaskProgressRunnable(Context context, int taskId) {
        this.context = context;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        ContentResolver cr = context.getContentResolver();
        Uri uri = BaseProviderUtils.getTableUri("Task");

        ContentValues values = new ContentValues();
        values.put("_id", taskId);
        values.put("progress_1", 0);
        values.put("state", 0);
        cr.insert(uri, values);

        int progress = 0;
        while (progress < 100) {
            Random r = new Random();
            // nextInt(5) yields 0 to 4, so a step can add nothing, and the final value may pass
            // 100 (98 plus 4 gives 102) before the loop ends.
            progress += r.nextInt(5);
            values = new ContentValues();
            values.put("progress_1", progress);
            values.put("state", 196608);
            cr.update(uri, values, "_id =? ", new String[]{String.valueOf(taskId)});
            LogUtils.i("qa", "[Task " + taskId + " ] : " + progress);
            try {
                // The delay grows with taskId: task 2 waits 800 + 200 * 2 = 1200 ms per step, so
                // different ids advance at different rates.
                Thread.sleep(800 + 200 * taskId);
            } catch (InterruptedException e) {
                // An interrupt is only printed; the loop keeps running until progress reaches 100.
                e.printStackTrace();
            }
        }

        cr.delete(uri, "_id =? ", new String[]{String.valueOf(taskId)});
    }
}
