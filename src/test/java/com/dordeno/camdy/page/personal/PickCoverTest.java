/*
 * Runs the cover picker end to end. PublishTest.project sets up a current project, the publish
 * screen's cover tap starts PickCoverActivity, and the test hands its preview a surface so
 * playback starts. A tap then stops the video at a frame, and save stores it. The test checks the
 * result intent, the cover file written next to the project file, the in-memory project item and
 * the "extras" JSON in the project's table row.
 */
package com.dordeno.camdy.page.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dordeno.camdy.Host;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.personal.publish.PublishTest;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.common.DataItemProject;
import com.dordeno.jallarix.common.ProjectMgr;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.time.Duration;

/**
 * The cover screen, opened by a tap on the publish screen's cover: the video plays, a tap stops it at a frame, save
 * writes that frame as the project's cover.
 */
@RunWith(RobolectricTestRunner.class)
public class PickCoverTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void theFrameTheVideoIsStoppedAtIsSavedAsTheProjectCover() throws Exception {
        PublishTest.project();
        // The reference is kept because saving must update this same object's strCoverURL, which
        // is asserted at the end.
        DataItemProject data = ProjectMgr.getInstance().getCurrentProjectItem().mProjectDataItem;
        TopicChooseActivity publish = Robolectric.buildActivity(TopicChooseActivity.class).setup().get();
        Host.settle();
        publish.findViewById(R.id.img_cover).performClick();
        // The cover screen is built from the very intent the publish screen started, so it gets
        // the same extras.
        Intent intent = shadowOf(publish).getNextStartedActivity();
        PickCoverActivity screen = Robolectric.buildActivity(PickCoverActivity.class, intent).setup().get();
        // the window system gives the preview its surface: the video starts by itself
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) screen.findViewById(R.id.preview_layout)).getFakeSurfaceHolder();
        // The loop runs over a copy of the registered callbacks, so a callback that adds or
        // removes one while being called cannot disturb it.
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 720, 1280);
        }
        Host.advance(Duration.ofMillis(1200));

        screen.findViewById(R.id.preview_layout_fake).performClick();
        int time = screen.mXYMediaPlayer.getCurrentPlayerTime();
        // With 1200 ms of playback advanced, the stopped time must be past the start and below
        // 2000 ms.
        assertTrue(time > 0 && time < 2000);
        // a second later, as a person would
        Host.advance(Duration.ofSeconds(1));
        screen.findViewById(R.id.txt_save).performClick();
        // Saving finishes asynchronously, so this waits up to 100 rounds of 50 ms for the screen
        // to finish.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Host.settle();
            Thread.sleep(50);
        }

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String path = shadowOf(screen).getResultIntent().getStringExtra("key_cover_path");
        // The regex drops only the last extension, one with no dot or slash after it:
        // "/a.b/prj.mp4" gives "/a.b/prj_cover.jpg".
        assertEquals(data.strPrjURL.replaceFirst("\\.[^./]*$", "") + "_cover.jpg", path);
        assertTrue(new File(path).length() > 0);
        assertEquals(path, data.strCoverURL);
        Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(
                BaseProviderUtils.getTableUri("Project"), null, "_id = ?", new String[]{String.valueOf(data._id)}, null);
        assertTrue(row.moveToFirst());
        // coverTime must equal the time read at the stop tap and not a second later, which shows
        // the frame stayed where it was stopped.
        assertEquals(time, new JSONObject(row.getString(row.getColumnIndex("extras"))).getInt("coverTime"));
        row.close();
    }
}
