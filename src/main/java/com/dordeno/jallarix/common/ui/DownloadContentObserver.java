/*
 * Reacts to content change notifications for a download check task by starting a
 * ContentChangeWorker, but only while that task is neither running nor cancelled.
 */
package com.dordeno.jallarix.common.ui;

import android.database.ContentObserver;
import android.os.Handler;

class DownloadContentObserver extends ContentObserver {
    final DownloadUIMgr.DownloadCheckTask owner;

    long lastChangeTime = 0;

    DownloadContentObserver(DownloadUIMgr.DownloadCheckTask owner, Handler h) {
        super(h);
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (!owner.running && !owner.isCancelled()) {
            new ContentChangeWorker(this).start();
        }
    }
}
