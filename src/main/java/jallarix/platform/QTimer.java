/*
 * Schedules one-shot or periodic native callbacks on one shared java.util.Timer. create and
 * destroy keep a static count of users. setEx makes the Timer lazily, and only while that count is
 * positive. destroy cancels it when the count reaches zero. Each instance holds one pending task,
 * which setEx replaces and cancel removes.
 */
package jallarix.platform;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public final class QTimer
{
    /**
     * Shared by every instance; guarded by activeCount's monitor.
     */
    private static Timer timer = null;
    private static AtomicInteger activeCount = new AtomicInteger();

    private TimerCallbackTask task = null;


    public static int create() {

        synchronized (activeCount) {
            activeCount.getAndIncrement();
        }

        return 0;
    }

    public static int destroy() {

        synchronized (activeCount) {
            // Not allowed below zero, so unmatched destroy calls leave the count at 0.
            if (activeCount.get() > 0) {
                activeCount.decrementAndGet();
            }
            // if empty, cancel
            if (activeCount.get() == 0) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        }

        return 0;
    }

    public synchronized int cancel() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        return 0;
    }

    public int set(int delayMs, long nativeArg1, long nativeArg2) {
        return setEx(delayMs, false, nativeArg1, nativeArg2);
    }

    public int setEx(int delayMs, boolean isPeriod, long nativeArg1, long nativeArg2) {

        // cancel old and create new timer task.
        synchronized (this) {
            if (task != null) {
                task.cancel();
                task = null;
            }
            task = new TimerCallbackTask(nativeArg1, nativeArg2);
        }

        // start new timer task.
        synchronized (activeCount) {
            // With no create outstanding the task is built but never scheduled.
            if (activeCount.get() > 0) {
                if (timer == null)
                    timer = new Timer();
                // schedule throws on a negative delay or a cancelled Timer; these are swallowed
                // and 0 is still returned.
                try {
                    if (isPeriod)
                        timer.schedule(task, delayMs, delayMs);
                    else
                        timer.schedule(task, delayMs);
                }
                catch (Exception e) { /* ignore */ }
            }
        }

        return 0;
    }


    private class TimerCallbackTask extends TimerTask {

        long nativeArg1 = 0;
        long nativeArg2 = 0;

        public TimerCallbackTask(long nativeArg1, long nativeArg2) {
            this.nativeArg1 = nativeArg1;
            this.nativeArg2 = nativeArg2;
        }

        @Override
        public void run() {

            // Runs on the shared Timer thread; an uncaught exception would end that thread and
            // stop every timer, so exceptions are swallowed.
            try {
                nativeTimerCallback(nativeArg1, nativeArg2);
            }
            catch (Exception e) { /* ignore */ }

        }
    }

    private native void nativeTimerCallback(long nativeArg1, long nativeArg2);

}
