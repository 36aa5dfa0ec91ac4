/*
 * Async task whose background step always returns true, so its post-execute step always replays
 * each queued IM session init on AppListener and then empties the queue.
 */
package com.dordeno.camdy;

import com.dordeno.jallarix.common.ExAsyncTask;

/**
 * 队列全部完成后再执行操作
 */

class FlushPendingTask extends ExAsyncTask<Void, Void, Boolean> {
    final AppListener listener;

    FlushPendingTask(AppListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return true;
    }


    protected void flushPending(Boolean success) {
        if (success) {
            for (AppListener.IMInitParams p : listener.imClientInitList) {
                listener.initIMSession(p.ctx, p.type, p.isLoggedIn);
            }
            listener.imClientInitList.clear();

            // The base post-execute hook runs only after the queue has been flushed.
            super.onPostExecute(success);
        }

    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        flushPending(aBoolean);
    }
}
