// Stand-in for the video engine (not available): a thread the engine runs its own procedure on.
// Without the native side the procedure has nothing to run.
package jallarix.platform;

public class QThread {
    int mPriority = android.os.Process.THREAD_PRIORITY_DEFAULT;
    boolean priorityChanged = false;

    void nativeThreadProc(long arg1, long arg2) {
    }
}
