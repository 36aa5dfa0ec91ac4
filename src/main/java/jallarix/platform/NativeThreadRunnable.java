/*
 * Runs a native thread procedure on a Java thread, first applying any pending priority change
 * recorded on the QThread, then calling its native entry with the two stored arguments.
 */
package jallarix.platform;

import android.os.Process;

class NativeThreadRunnable implements Runnable
{
    final QThread thread;
    private final long nativeArg1;
    private final long nativeArg2;

    NativeThreadRunnable(QThread thread, long nativeArg1, long nativeArg2) {
        this.thread = thread;
        this.nativeArg1 = nativeArg1;
        this.nativeArg2 = nativeArg2;
    }

    @Override
    public void run() {

        if (thread.priorityChanged) {
            try {
                Process.setThreadPriority(thread.mPriority);
            }
            catch (Throwable e) { e.printStackTrace(); }
            // Cleared even when setting the priority failed, so it is tried once per pending
            // change.
            thread.priorityChanged = false;
        }

        // Errors are printed, not rethrown, so the thread just ends.
        try {
            thread.nativeThreadProc(nativeArg1, nativeArg2);
        }
        catch (Throwable e) { e.printStackTrace(); }
    }
}
