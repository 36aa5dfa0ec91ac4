/*
 * Runs a one-at-a-time download queue on the given Looper, with owner.pendingTasks and the
 * owner.busy flag as shared state. Message 0 enqueues a task, 2 polls the queue, 3 marks the
 * current download finished, and 1 drops queued tasks by TTID.
 */
package com.dordeno.jallarix.common.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DownloadUIHandler extends Handler
{
    final DownloadUIMgr owner;

    DownloadUIHandler(DownloadUIMgr owner, Looper looper)
    {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what) {
        case 0:
            owner.pendingTasks.add((DownloadUIMgr.DownloadTaskInfo)msg.obj);
            sendEmptyMessage(2);
            break;

        case 2:
            // Dropping queued 2s first keeps several triggers from stacking into parallel polls.
            removeMessages(2);
            // An empty queue ends the polling loop until a 0 or 3 restarts it.
            if (owner.pendingTasks.isEmpty()) {
                return;
            }
            if (!owner.busy) {
                try {
                    DownloadUIMgr.DownloadTaskInfo t = owner.pendingTasks.remove(0);
                    owner.busy = true;
                    owner.startDownload(t.type, t.strTTID, t.strVer,
                                        t.param, t.strMission, t.flags);
                } catch (Exception e) {
                }
            }
            // While tasks remain, polling repeats every 100 ms; a set busy flag just defers the
            // start to a later poll.
            sendEmptyMessageDelayed(2, 100);
            break;

        case 3:
            owner.busy = false;
            sendEmptyMessageDelayed(2, 0);
            break;

        case 1:
            if (owner.pendingTasks.isEmpty()) {
                return;
            }
            String ttid = (String)msg.obj;
            if (ttid != null) {
                // Walking backward keeps remove(i) from shifting entries not yet visited.
                for (int i = owner.pendingTasks.size() - 1; i >= 0; --i) {
                    DownloadUIMgr.DownloadTaskInfo t = owner.pendingTasks.get(i);
                    if (t != null) {
                        if (t.strTTID != null && t.strTTID.equals(ttid)) {
                            owner.pendingTasks.remove(i);
                        }
                    }
                }
            }
            break;

        default:
            break;
        }
        super.handleMessage(msg);
    }
}
