/*
 * Robolectric checks of core helpers: the user manager reading and updating account and profile
 * rows through the content provider, the file helpers, the calendar-day and age checks of
 * DateUtil, and the ExAsyncTask life cycle. Each test works alone and only needs Host.server() to
 * have been called once for the class. Test data goes into the provider with plain inserts and is
 * read back both through the class under test and, where a write must reach a second table, by a
 * direct query.
 */
package com.dordeno.jallarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.dordeno.camdy.Host;
import com.dordeno.camdy.page.util.DateUtil;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.common.ExAsyncTask;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.studio.UserInfoMgr;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Rules of the core classes the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void userInfoMgrReadsTheAccountAndProfileAndUpdatesBoth() {
        Context ctx = RuntimeEnvironment.getApplication();
        UserInfoMgr mgr = UserInfoMgr.getInstance();
        // No UserAccount row has been inserted yet, so the manager must report the device as
        // unregistered.
        assertFalse(mgr.isAccountRegister(ctx));
        ContentValues account = new ContentValues();
        // The account row and the profile row share _id 5; the manager is expected to join them by
        // that id.
        account.put("_id", "5");
        account.put("token", "t5");
        ctx.getContentResolver().insert(BaseProviderUtils.getTableUri("UserAccount"), account);
        ContentValues profile = new ContentValues();
        profile.put("_id", "5");
        profile.put("nickName", "five");
        ctx.getContentResolver().insert(BaseProviderUtils.getTableUri("UserInfo"), profile);

        // Registration, UID and token all come from the single UserAccount row inserted above.
        assertTrue(mgr.isAccountRegister(ctx));
        assertEquals("5", mgr.getStudioUID(ctx));
        assertEquals("t5", mgr.getUserToken(ctx));
        assertEquals("five", mgr.getUserInfo(ctx, "5").nickName);
        // getUserInfo looks up by id: an id with no profile row (7) and an empty id both give null
        // rather than an empty object.
        assertNull(mgr.getUserInfo(ctx, "7"));
        assertNull(mgr.getUserInfo(ctx, ""));

        // updateStudioAvatar must write both tables: the profile is checked through getUserInfo,
        // the account table by querying its avatarUrl column directly.
        mgr.updateStudioAvatar(ctx, "5", "http://a/5.png");
        assertEquals("http://a/5.png", mgr.getUserInfo(ctx, "5").avatarUrl);
        Cursor cursor = ctx.getContentResolver().query(BaseProviderUtils.getTableUri("UserAccount"),
                new String[]{"avatarUrl"}, "_id = ?", new String[]{"5"}, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("http://a/5.png", cursor.getString(0));
        cursor.close();
    }

    @Test
    public void fileUtilsFindFreeNamesCopyAndReplace() throws Exception {
        // Two directory levels under the cache dir, so createMultilevelDirectory has to create the
        // parent as well.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a/b");
        FileUtils.createMultilevelDirectory(dir.getPath());
        assertTrue(FileUtils.isDirectoryExisted(dir.getPath()));
        // isFileExisted is false for a directory, so it tells files from folders.
        assertFalse(FileUtils.isFileExisted(dir.getPath()));

        // getFreeFileName builds prefix + number + suffix, starting at the given number 1 and
        // stepping past names that exist: clip_1.mp4 while the folder is empty, clip_2.mp4 once
        // clip_1.mp4 holds "abc".
        String first = FileUtils.getFreeFileName(dir.getPath(), "clip_", ".mp4", 1);
        assertEquals(new File(dir, "clip_1.mp4").getPath(), first);
        try (FileWriter w = new FileWriter(first)) {
            w.write("abc");
        }
        assertEquals(new File(dir, "clip_2.mp4").getPath(), FileUtils.getFreeFileName(dir.getPath(), "clip_", ".mp4", 1));
        // getFileType returns the extension without its dot, and an empty string when the name has
        // no dot.
        assertEquals("mp4", FileUtils.getFileType(first));
        assertEquals("", FileUtils.getFileType("/x/noext"));

        String copy = new File(dir, "copy.mp4").getPath();
        FileUtils.copyFile(first, copy);
        assertEquals(3, FileUtils.fileSize(copy));
        String other = new File(dir, "other").getPath();
        try (FileWriter w = new FileWriter(other)) {
            w.write("longer text");
        }
        // Renaming onto an existing file replaces it: the 11-byte "other" ends up with the copy's
        // 3 bytes, and the source is gone.
        assertTrue(FileUtils.renameFile(copy, other));
        assertFalse(FileUtils.isFileExisted(copy));
        assertEquals(3, FileUtils.fileSize(other));
        // With the source already moved away, the same rename fails.
        assertFalse(FileUtils.renameFile(copy, other));
    }

    @Test
    public void dateUtilComparesCalendarDaysAndAge() {
        // Calendar.set leaves seconds and milliseconds at their current values; only the day
        // matters to these checks. The three times are late on one day, early on the same day, and
        // midnight of the next day.
        Calendar late = Calendar.getInstance();
        late.set(2020, Calendar.MAY, 3, 23, 59);
        Calendar early = Calendar.getInstance();
        early.set(2020, Calendar.MAY, 3, 0, 1);
        Calendar next = Calendar.getInstance();
        next.set(2020, Calendar.MAY, 4, 0, 0);
        // The day checks compare calendar days, not instants: late is later than early but on the
        // same day, so isAfterDay is false.
        assertFalse(DateUtil.isAfterDay(late.getTime(), early.getTime()));
        assertTrue(DateUtil.isAfterDay(next.getTime(), late.getTime()));
        assertTrue(DateUtil.isBeforeDay(late.getTime(), next.getTime()));
        // A null date gives false instead of throwing.
        assertFalse(DateUtil.isBeforeDay(null, next.getTime()));
        // The fixed day lies in the past, so isToday is false.
        assertFalse(DateUtil.isToday(late.getTime()));

        // compareTimeByNow is true once more than the interval has passed: now minus 0 far exceeds
        // 60000 ms, while a time 1000 ms ago is still inside the window.
        assertTrue(DateUtil.compareTimeByNow(0, 60000));
        assertFalse(DateUtil.compareTimeByNow(System.currentTimeMillis() - 1000, 60000));
    }

    /**
     * Records each callback, and whether it ran on the main looper, in calls; doInBackground
     * doubles its first parameter.
     */
    static class Task extends ExAsyncTask<Integer, Void, Integer> {
        final List<String> calls = new ArrayList<>();

        @Override
        protected Integer doInBackground(Integer... params) {
            calls.add(Looper.myLooper() == Looper.getMainLooper() ? "bg on main" : "bg");
            return params[0] * 2;
        }

        @Override
        protected void onPostExecute(Integer result) {
            calls.add((Looper.myLooper() == Looper.getMainLooper() ? "post " : "post off main ") + result);
        }

        @Override
        protected void onCancelled() {
            calls.add("cancelled");
        }

        /**
         * Polls up to 500 times at 10 ms (about 5 s), idling Robolectric's main looper each round
         * so the callbacks posted back to the main thread run. It returns this even if the task
         * has not finished, leaving the failure to the assertions.
         */
        Task awaitFinish() throws InterruptedException {
            for (int i = 0; i < 500 && getStatus() != Status.FINISHED; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    @Test
    public void exAsyncTaskRunsInBackgroundDeliversOnMainAndOnlyOnce() throws Exception {
        Task task = new Task();
        task.execute(21);
        task.awaitFinish();
        // The exact list proves the background step ran once off the main thread and the result 42
        // arrived on it.
        assertEquals("[bg, post 42]", task.calls.toString());
        try {
            // A task may be executed only once; a second execute must throw IllegalStateException.
            task.execute(1);
            throw new AssertionError("a task runs once");
        } catch (IllegalStateException expected) {
        }

        Task cancelled = new Task();
        // Cancelled before it starts, the task must deliver onCancelled instead of onPostExecute;
        // whether doInBackground runs is not asserted.
        cancelled.cancel(false);
        cancelled.execute(1);
        cancelled.awaitFinish();
        assertFalse(cancelled.calls.contains("post 2"));
        assertTrue(cancelled.calls.contains("cancelled"));
    }
}
