/*
 * Feeds a list of timed barrage entries to a DanmakuVdView from a background thread. setDataList
 * stores the list and rewinds the read position. start launches a polling thread that, every 100
 * ms, asks the listener for the current video position and shows the next entry once its timing is
 * reached. pause and stop only clear the thread's running flag, so the loop ends after its current
 * pass. stop also clears the stored list and rewinds, under the same lock the thread holds while
 * reading an entry.
 */
package com.dordeno.camdy.page.videoshow.danmaku;

import com.dordeno.camdy.data.barrage.BarrageDataCenter;
import com.dordeno.jallarix.common.LogUtils;

import java.util.List;

/**
 * 弹幕数据显示管理器
 * 这里用来单独开启线程读取数据，显示弹幕
 */
public class BarrageDisplayMgr {

    private static final String TAG = BarrageDisplayMgr.class.getSimpleName();
    private List<BarrageDataCenter.BarrageInfo> barrageInfos;
    private DanmakuVdView danmakuView;
    private BarrageDisplayMgrListener listener;
    /**
     * Position of the next entry to show. Only this entry is checked, so entries come out strictly
     * in list order, and one with a late timing holds back every entry after it.
     */
    private int currentIndex;

    public BarrageDisplayMgr(DanmakuVdView danmakuView, BarrageDisplayMgrListener listener) {
        this.danmakuView = danmakuView;
        this.listener = listener;
    }

    public void setDataList(List<BarrageDataCenter.BarrageInfo> datas) {
        this.barrageInfos = datas;
        currentIndex = 0;
    }

    private BarrageDispatchThread dispatchThread;

    public void start() {
        // With no data nothing starts; the thread's loop also ends on its next pass if stop
        // empties the list.
        if (barrageInfos == null || barrageInfos.isEmpty()) {
            return;
        }

        // A Thread can be started only once, so a new one is made when there is none or the last
        // one has ended or was cancelled (it may still be finishing its last step).
        if (dispatchThread == null || !dispatchThread.isAlive() || !dispatchThread.isRunning()) {
            dispatchThread = null;
            dispatchThread = new BarrageDispatchThread();
        }
        // A thread that is alive and still running is left alone, so calling start again doesn't
        // launch a second loop.
        if (!dispatchThread.isRunning()) {
            dispatchThread.start();
        }
    }

    public void pause() {
        if (dispatchThread != null) {
            dispatchThread.cancel();
        }
    }

    public void stop() {
        if (dispatchThread != null) {
            dispatchThread.cancel();
        }
        synchronized (this) {
            if (this.barrageInfos != null) {
                barrageInfos.clear();
            }
            currentIndex = 0;
        }
    }

    private class BarrageDispatchThread extends Thread {

        private boolean running = false;

        public void cancel() {
            running = false;
        }

        public boolean isRunning() {
            return running;
        }

        @Override
        public synchronized void start() {
            // Set before super.start so that run sees true on its first check and isRunning
            // reports true straight away.
            running = true;
            super.start();
        }

        @Override
        public void run() {

            while (running) {
                if (barrageInfos == null || barrageInfos.isEmpty()) {
                    break;
                }

                final int curDuration = listener.getVideoCurDuration();
                LogUtils.i(TAG, "curDuration : " + curDuration);
                BarrageDataCenter.BarrageInfo info;
                synchronized (BarrageDisplayMgr.this) {
                    if (currentIndex >= barrageInfos.size()) {
                        break;
                    }
                    info = barrageInfos.get(currentIndex);
                }
                LogUtils.i(TAG, "info.timing : " + info.timing);
                LogUtils.i(TAG, "info.content : " + info.content);
                // Example: at position 5200, an entry with timing 5000 is shown and the index
                // moves on, while one with timing 5300 waits for a later pass. At most one entry
                // is shown per 100 ms sleep, so ten entries with equal timing spread over about a
                // second.
                if (curDuration - info.timing >= 0) {
                    danmakuView.addDanmakuOnlyText(info.content);
                    currentIndex++;
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public interface BarrageDisplayMgrListener {
        int getVideoCurDuration();
    }

}
