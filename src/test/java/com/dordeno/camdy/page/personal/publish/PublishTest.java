/*
 * Drives the publish step end to end against a local server: each test signs in, builds a one-clip
 * project from a generated WAV file, opens TopicChooseActivity with the extras the preview screen
 * passes, picks a topic and taps publish. Progress is followed by polling the newest row of the
 * content provider's "Task" table, whose state column these tests read as 131072 for a finished
 * upload and 65536 for a failed one. The failure tests move the exported file aside before the
 * upload reads it, then build MainActivity from the intent the publish screen started and act on
 * its upload rows. The static home field carries that activity from the helpers to the tests, so
 * failedUpload or the Wi-Fi test must set it before homeRows reads it.
 */
package com.dordeno.camdy.page.personal.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.MainActivity;
import com.dordeno.camdy.ui.UploadProgress;
import org.robolectric.shadows.ShadowDialog;

import com.dordeno.camdy.Accounts;
import com.dordeno.camdy.Host;
import com.dordeno.camdy.R;
import com.dordeno.camdy.component.storage.AppSPrefs;
import com.dordeno.camdy.page.personal.TopicChooseActivity;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.camera.framework.ClipSaverMgr;
import com.dordeno.jallarix.common.CommonConfigure;
import com.dordeno.jallarix.common.ProjectMgr;
import com.dordeno.socialframework.productservice.topic.TopicIntentMgr;
import com.dordeno.socialframework.productservice.video.VideoIntentMgr;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

/**
 * The edit screen's next step: TopicChooseActivity opened as PreviewClickListener opens it, a topic, a description,
 * publish; the video goes up through the upload task to the server's topic and the user's page.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * Runs Host.server() once before any test in the class, so every test here works against the
     * same server and its data.
     */
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void searchedTopicAndDescriptionArePublishedToTheTopicAndMyPage() throws Exception {
        Accounts.signInWithoutScreens();
        project();
        TopicChooseActivity screen = openFromPreview(null, null);

        EditText search = (EditText) screen.findViewById(R.id.edit_search);
        search.setText("Dance");
        // Firing the search action by hand takes the place of the keyboard's search key;
        // Host.settle() then lets the result reach the list before it is counted.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.settle();
        ListView topics = (ListView) screen.findViewById(R.id.topic_list);
        // The search for "Dance" must narrow the list to exactly one topic, which is then tapped
        // at position 0.
        assertEquals(1, topics.getAdapter().getCount());
        topics.performItemClick(topics.getAdapter().getView(0, null, topics), 0, 0);
        // The screen's text is also the failure message, so a miss prints what the screen showed.
        assertTrue(Host.screen(screen), Host.screen(screen).contains("[Dance challenge]"));

        // The nanoTime suffix makes the description unique, so the check on the server matches
        // this run's video and not one left by another test.
        String desc = "my moves " + System.nanoTime();
        ((EditText) screen.findViewById(R.id.edit_desc)).setText(desc);
        screen.findViewById(R.id.btn_publish).performClick();
        // uploadEnd polls until the newest task ends; this test requires the finished state
        // 131072.
        assertEquals(131072, uploadEnd());

        // The first of my own videos must carry the description typed above, and its id must also
        // head the video list of topic "103".
        JSONObject mine = first(Accounts.ask(a -> VideoIntentMgr.getSelfVideo(ctx(), 1, "20", a)));
        assertEquals(desc, mine.getString("description"));
        JSONArray inTopic = Accounts.ask(a -> TopicIntentMgr.getTopicVideo(ctx(), "103", 1, 20, "2", a)).getJSONArray("videos");
        assertEquals(mine.getLong("id"), inTopic.getJSONObject(0).getLong("id"));
    }

    @Test
    public void aBadWordIsRefusedAndNothingIsUploaded() throws Exception {
        Accounts.signInWithoutScreens();
        project();
        TopicChooseActivity screen = openFromPreview(null, null);
        ListView topics = (ListView) screen.findViewById(R.id.topic_list);
        // Any topic will do here, so the first row of the unfiltered list is taken.
        topics.performItemClick(topics.getAdapter().getView(0, null, topics), 0, 0);

        ((EditText) screen.findViewById(R.id.edit_desc)).setText("win a fakeprize now");
        // The description holds a refused word, so publish must stop at a toast, leave the button
        // clickable for another try, and create no video on the server.
        screen.findViewById(R.id.btn_publish).performClick();
        Host.settle();

        assertEquals(screen.getString(R.string.camdy_str_contain_bad_word), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.btn_publish).isClickable());
        assertEquals(0, Accounts.ask(a -> VideoIntentMgr.getSelfVideo(ctx(), 1, "20", a)).getJSONArray("videos").length());
    }

    @Test
    public void aFailedUploadIsRetriedFromItsRowOnTheHomeFeed() throws Exception {
        // failedUpload leaves one failed task and the home feed open; the returned file is where
        // the export was moved.
        File aside = failedUpload();
        RecyclerView rows = homeRows();
        UploadProgress row = (UploadProgress) rows.getChildAt(0);

        // Stripping ".aside" gives the export's own path, so moving the file back lets the retried
        // upload find it.
        assertTrue(aside.renameTo(new File(aside.getPath().replace(".aside", ""))));
        // The reload button asks first, so the dialog's positive button is what restarts the
        // upload.
        row.findViewById(R.id.reload_btn).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // the finished row leaves the feed (its task is cleaned away)
        for (int i = 0; i < 300 && rows.getAdapter().getItemCount() > 0; i++) {
            // Each pass moves the fake clock 50 ms for the feed and sleeps 50 ms of real time for
            // the upload's network thread; 300 passes bound the wait to about 15 s of each.
            Host.advance(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals(0, rows.getAdapter().getItemCount());
        // Exactly one video must exist afterwards, the one the retry uploaded.
        assertEquals(1, Accounts.ask(a -> VideoIntentMgr.getSelfVideo(ctx(), 1, "20", a)).getJSONArray("videos").length());
    }

    @Test
    public void aFailedUploadIsDeletedFromItsRowOnTheHomeFeed() throws Exception {
        failedUpload();
        RecyclerView rows = homeRows();

        // The close button also confirms through a dialog before the task goes.
        rows.getChildAt(0).findViewById(R.id.close_btn).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // the feed drops a change that comes within 100 ms of the last one and looks again a second later
        Host.advance(Duration.ofSeconds(1));
        // The Task table itself must be empty, not just the feed, so deleting from the row removes
        // the task record.
        Cursor c = ctx().getContentResolver().query(BaseProviderUtils.getTableUri("Task"), null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void anUploadStoppedOffWifiIsPausedOnItsRowAndStartedAgainFromIt() throws Exception {
        Accounts.signInWithoutScreens();
        project();
        // A connected mobile network plus the stored "upload_switch" set on, both before
        // publishing, give the off-Wi-Fi case the feed is expected to ask about.
        ConnectivityManager net = (ConnectivityManager) ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        AppSPrefs.setBoolean("upload_switch", true);
        TopicChooseActivity screen = openFromPreview(null, null);
        ListView topics = (ListView) screen.findViewById(R.id.topic_list);
        topics.performItemClick(topics.getAdapter().getView(0, null, topics), 0, 0);
        screen.findViewById(R.id.btn_publish).performClick();
        Host.idle();
        // The home screen is built from the intent the publish screen started, so its feed sees
        // the task still pending.
        home = Robolectric.buildActivity(MainActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();

        // off Wi-Fi the feed asks before going on with the upload: cancel stops it
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the cancel and a second of main-looper time the newest task must hold 327680, and
        // its row must show the stopped text.
        assertEquals(327680, newestTask("state"));
        assertTrue(Host.screen(home), Host.screen(home).contains(home.getString(R.string.camdy_str_upload_stop)));
        // a tap on the row's reload button starts it again as a new task
        ((RecyclerView) home.findViewById(R.id.upload_list_view)).getChildAt(0).findViewById(R.id.reload_btn).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // newestTask orders by _id descending, so the state 0 read here belongs to the newly
        // queued task.
        assertEquals(0, newestTask("state"));
    }

    @Test
    public void aFailedUploadIsRetriedByItselfOnlyThreeTimes() throws Exception {
        failedUpload();
        // the automatic retries (at once, or 15 s after a failure) are spent; only a tap starts it again
        Host.advance(Duration.ofSeconds(20));
        // After 20 s of fake time no service may be waiting to start, the task stays at 65536 and
        // its retry column reads 3.
        assertNull(shadowOf((Application) ctx()).peekNextStartedService());
        assertEquals(65536, newestTask("state"));
        assertEquals(3, newestTask("retry"));
    }

    /**
     * Set by failedUpload and the Wi-Fi test, read by homeRows; being static and never reset, it
     * must be set by the running test before use.
     */
    static MainActivity home;

    /** The upload rows of the home feed, on MainActivity as the publish screen opened it. */
    static RecyclerView homeRows() {
        // Settling first lets the feed load; exactly one row is expected, the task made just
        // before.
        Host.settle();
        RecyclerView rows = (RecyclerView) home.findViewById(R.id.upload_list_view);
        assertEquals(1, rows.getAdapter().getItemCount());
        return rows;
    }

    /**
     * Publishes a new project whose exported file goes away before the upload task reads it, so the upload
     * fails; gives where the file was put aside.
     */
    static File failedUpload() throws Exception {
        Accounts.signInWithoutScreens();
        project();
        TopicChooseActivity screen = openFromPreview(null, null);
        ListView topics = (ListView) screen.findViewById(R.id.topic_list);
        topics.performItemClick(topics.getAdapter().getView(0, null, topics), 0, 0);
        screen.findViewById(R.id.btn_publish).performClick();
        Host.idle();
        // The export path comes from the project project() just made; moving it to a ".aside" name
        // after publish but before uploadEnd is what makes the upload fail.
        File export = new File(ProjectMgr.getInstance().getCurrentProjectItem().mProjectDataItem.strPrjExportURL);
        File aside = new File(export.getPath() + ".aside");
        assertTrue(export.renameTo(aside));
        // A failed end (65536) is required here, so no test built on this helper starts from a
        // finished upload.
        assertEquals(65536, uploadEnd());
        home = Robolectric.buildActivity(MainActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        return aside;
    }

    /**
     * Settles while the upload's network thread works, until the newest upload task ends; gives its state.
     */
    static int uploadEnd() throws InterruptedException {
        // Each pass settles, reads the newest state and sleeps 50 ms for the network thread; after
        // 300 passes, about 15 s, it gives -1, which no caller here accepts.
        for (int i = 0; i < 300; i++) {
            Host.settle();
            int state = newestTask("state");
            // These are the two states taken as an ended upload; any other value means it is still
            // running.
            if (state == 131072 || state == 65536) {
                return state;
            }
            Thread.sleep(50);
        }
        return -1;
    }

    /** A column of the newest upload task, or -1 if there is none. */
    static int newestTask(String column) {
        // Sorting by "_id desc" puts the most recently inserted task first; an empty table gives
        // -1.
        Cursor c = ctx().getContentResolver().query(BaseProviderUtils.getTableUri("Task"), null, null, null, "_id desc");
        int value = c.moveToFirst() ? c.getInt(c.getColumnIndex(column)) : -1;
        c.close();
        return value;
    }

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Throws if the response has no "videos" array or it is empty, so a missing upload fails the
     * test right here.
     */
    static JSONObject first(JSONObject list) throws Exception {
        return list.getJSONArray("videos").getJSONObject(0);
    }

    /** As PreviewClickListener opens the next step. */
    static TopicChooseActivity openFromPreview(String category, String topicId) {
        Intent intent = new Intent(ctx(), TopicChooseActivity.class);
        Bundle bundle = new Bundle();
        // The category is put even when null, while the topic id is added only when given; every
        // call here passes null for both.
        bundle.putString("key_topic_category", category);
        if (topicId != null) {
            bundle.putString("key_topic_id", topicId);
        }
        intent.putExtras(bundle);
        // setup() takes the activity through create, start and resume, and Host.settle() lets its
        // first topic list load before the caller reads it.
        TopicChooseActivity screen = Robolectric.buildActivity(TopicChooseActivity.class, intent).setup().get();
        Host.settle();
        return screen;
    }

    /** A new project holding one clip of a short WAV recording, as the camera saves it. */
    public static void project() throws Exception {
        // Each call writes a new nanoTime-named file under the ".media" folder of the app data
        // path.
        File dir = new File(CommonConfigure.APP_DATA_PATH, ".media");
        dir.mkdirs();
        File file = new File(dir, "REC_" + System.nanoTime() + ".wav");
        int ms = 2000;
        // 8000 samples a second of 2-byte mono samples is 16 bytes per ms, so 2000 ms gives 32000
        // data bytes after the 44-byte header.
        int data = ms * 8 * 2;
        ByteBuffer wav = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        // A standard little-endian PCM WAV header: the RIFF size is 36 plus the data length (file
        // size minus 8), format 1, one channel, 8000 Hz, byte rate 16000, block align 2, 16 bits;
        // the samples stay as the zeros ByteBuffer.allocate gives.
        wav.put("RIFF".getBytes("US-ASCII")).putInt(36 + data).put("WAVEfmt ".getBytes("US-ASCII"))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes("US-ASCII")).putInt(data);
        FileOutputStream out = new FileOutputStream(file);
        out.write(wav.array());
        out.close();
        String path = file.getAbsolutePath();
        // the host has no media decoder: the metadata a device would read
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "audio/x-wav");
        // The extractor gets one raw audio track at 8000 Hz mono with no sample bytes, so code
        // opening the file finds a track.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, 8000, 1), new byte[0]);

        // The current project is deleted first so the clip starts a new project rather than
        // joining one from an earlier test.
        ProjectMgr.getInstance().delCurPrj();
        // A plain Activity is the context ClipSaverMgr is built with.
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        ClipSaverMgr saver = new ClipSaverMgr(camera);
        saver.initClipSaver();
        // The request spans the whole recording, 0 to 2000 ms, at speed 1, inserted first and
        // marked as video.
        ClipSaverMgr.SaveRequest request = new ClipSaverMgr.SaveRequest();
        request.filePath = path;
        request.isVideo = true;
        request.startPos = 0;
        request.endPos = ms;
        request.fTimeScale = 1f;
        request.insertPosition = 0;
        saver.addTempSaveRequest(request);
        saver.saveClipToStoreBoard(true);
        saver.finishClipSaver();
        // Whatever activity the saver started is taken off the camera activity's queue without
        // being opened.
        shadowOf(camera).getNextStartedActivity();
    }
}
