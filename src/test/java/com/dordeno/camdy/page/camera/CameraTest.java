/*
 * Drives the camera screen under Robolectric, as a signed-in account reaches it from
 * MainActivity's record button. Each test calls openCamera, which registers two cameras, builds
 * the screens from the intents they start and hands every SurfaceView a surface. Recordings are
 * made by touch events on the record button, while recorded writes a short WAV file and shadow
 * metadata at the recorder's output path. Results are read from the shared CameraState and
 * ProjectMgr instances, from started intents and from files on disk, so each check sees what the
 * earlier steps left behind.
 */
package com.dordeno.camdy.page.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.page.preview.PreviewActivity;
import com.dordeno.jallarix.common.ProjectMgr;
import jallarix.engine.storyboard.QStoryboard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import android.os.SystemClock;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.dordeno.camdy.Accounts;
import com.dordeno.camdy.Host;
import com.dordeno.camdy.MainActivity;
import com.dordeno.camdy.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Proxy;

import java.time.Duration;

/**
 * The camera as MainActivity's record button opens it for a signed-in account. The host's part: two cameras in
 * Robolectric's camera shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /**
     * Starting the server before the first app is created points the app's server setting at it;
     * TestApp calls Host.server again and gets the same server.
     */
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /**
     * Id 0 faces back and id 1 faces front, each with orientation 90, registered in Robolectric's
     * camera shadow.
     */
    static void addCameras() {
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    /** Opens the camera from MainActivity's record button. */
    public static CameraActivity openCamera() throws Exception {
        Accounts.signInWithoutScreens();
        addCameras();
        // Built with no intent; settle runs its queued work and started services before the record
        // button is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        main.findViewById(R.id.main_btn_record).performClick();
        // The click only records the started intent in the activity's shadow; nothing opens until
        // the test builds the activity from that intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // Runs after setup, once the view tree and the callbacks on each SurfaceView's holder
        // exist. The 2 s on the main looper then let work posted after the surfaces arrive fall
        // due, giving the STATE_PREVIEWING the first test checks.
        surfacesReady(camera.getWindow().getDecorView());
        Host.advance(Duration.ofSeconds(2));
        return camera;
    }

    /** What the window system does for a shown SurfaceView: its callbacks learn of a surface of the screen's size. */
    public static void surfacesReady(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder fake = ((ShadowSurfaceView) shadowOf((SurfaceView) view)).getFakeSurfaceHolder();
            // Each SurfaceView gets its own Surface over a new SurfaceTexture, so callbacks that
            // call getSurface receive a real Surface object.
            final Surface surface = new Surface(new SurfaceTexture(false));
            final SurfaceHolder real = fake;
            // The proxy answers getSurface with that surface and compares and hashes by identity,
            // so the holder matches only itself in sets and maps. Every other call goes to the
            // shadow's holder.
            SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                    new Class<?>[] {SurfaceHolder.class}, (p, m, a) -> m.getName().equals("getSurface") ? surface
                            : m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode")
                            ? System.identityHashCode(p) : m.invoke(real, a));
            // Callbacks are copied to an array first, so one that adds or removes a callback while
            // being told does not disturb the loop. Each hears surfaceCreated, then surfaceChanged
            // at 720x1280, the size Host.laidOut uses.
            for (SurfaceHolder.Callback callback : fake.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, 720, 1280);
            }
        } else if (view instanceof ViewGroup) {
            // Other groups are searched depth-first; the children of a SurfaceView are not
            // visited.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                surfacesReady(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public static void tap(View view) {
        // The up event carries a time 50 ms after the down, but the looper clock does not move
        // between them, so a long-press callback posted on the down cannot fall due. Host.idle
        // then runs what the click posted.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        Host.idle();
    }

    /** The host's part of a recording: MediaRecorder writes nothing here, so a short real file stands at its output path. */
    public static String recorded(CameraActivity camera, int ms) throws Exception {
        // The path is read by reflection from the recorder engine's private mOutputPath, so the
        // file lands where the app reads the recording.
        java.lang.reflect.Field f = com.dordeno.jallarix.camera.engine.BaseMediaRecorder.class.getDeclaredField("mOutputPath");
        f.setAccessible(true);
        String path = (String) f.get(camera.mCameraMgr.getMediaRecorderEngine());
        // At 8000 Hz, mono, 16-bit PCM, a second is 16000 bytes, or 16 per millisecond. For 10000
        // ms that is 160000 data bytes behind a 44-byte header, a 160044-byte file.
        int data = ms * 16;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // RIFF WAVE header, little-endian. The RIFF size is 36 + data, which is the file length
        // minus 8. Then come a 16-byte fmt chunk, format 1 (PCM), 1 channel, 8000 Hz, 16000 bytes
        // a second, 2-byte frames of 16 bits, and the data chunk's length.
        wav.put("RIFF".getBytes("US-ASCII")).putInt(36 + data).put("WAVEfmt ".getBytes("US-ASCII"))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes("US-ASCII")).putInt(data);
        java.nio.file.Files.write(new java.io.File(path).toPath(), wav.array());
        // The retriever shadow answers from values registered for this path: the duration equals
        // ms and the file reports audio.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "audio/x-wav");
        // The extractor shadow gets one raw audio track at the same rate and channel count, with
        // no sample data.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, 8000, 1), new byte[0]);
        return path;
    }

    /** The engine is let go on a thread of its own (AsyncEngineReleaseTask); the screen closes when it is done. */
    static boolean released(Activity camera) throws InterruptedException {
        // Polls up to 300 times, 10 ms of real time apart (about 3 s). It runs the main looper
        // each time so that what the release thread posts reaches the screen, then answers whether
        // the activity is finishing.
        for (int i = 0; i < 300 && !camera.isFinishing(); i++) {
            Thread.sleep(10);
            Host.idle();
        }
        return camera.isFinishing();
    }

    @Test
    public void recordAtDoubleSpeedPauseDeleteTheLastSegmentAndFinishIntoThePreview() throws Exception {
        CameraActivity camera = openCamera();
        assertEquals(CameraState.STATE_PREVIEWING, CameraState.getInstance().getState());
        camera.findViewById(R.id.txt_fast).performClick();

        tap(camera.findViewById(R.id.img_record));
        assertEquals(CameraState.STATE_RECORDING, CameraState.getInstance().getState());
        // The file and its metadata are written during recording, before the 2 s pass, so they
        // exist when the segment is stopped.
        String file = recorded(camera, 10000);
        Host.advance(Duration.ofMillis(2000));
        tap(camera.findViewById(R.id.img_record));
        assertEquals(CameraState.STATE_RECORD_PAUSING, CameraState.getInstance().getState());
        // A second segment of 1 s is recorded and paused again.
        tap(camera.findViewById(R.id.img_record));
        Host.advance(Duration.ofMillis(1000));
        tap(camera.findViewById(R.id.img_record));
        assertEquals(CameraState.STATE_RECORD_PAUSING, CameraState.getInstance().getState());
        // Two clicks on delete; the storyboard checked below holds one clip of 2 to 3 s, so only
        // the first, 2 s segment is left.
        camera.findViewById(R.id.img_delete).performClick();
        camera.findViewById(R.id.img_delete).performClick();
        Host.idle();

        camera.findViewById(R.id.img_finish).performClick();
        // One second lets the finish work run and start PreviewActivity, whose intent is only
        // checked here, not built.
        Host.advance(Duration.ofSeconds(1));
        Intent preview = shadowOf(camera).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        QStoryboard storyboard = ProjectMgr.getInstance().getCurrentStoryBoard();
        assertEquals(1, storyboard.getClipCount());
        assertTrue(storyboard.getDuration() >= 2000 && storyboard.getDuration() < 3000);
        // The recording file must outlast the delete and the finish, and the engine must be
        // released before the camera screen finishes.
        assertTrue(new java.io.File(file).exists());
        assertTrue(released(camera));
    }

    /** A hold on the record button records; when the system cancels the touch (no touch-up comes), it stops. */
    @Test
    public void aHoldOnRecordWhoseTouchIsCancelledStopsRecording() throws Exception {
        CameraActivity camera = openCamera();
        View record = camera.findViewById(R.id.img_record);
        long down = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Passing the long-press timeout by 100 ms lets the view's long-press fire while the touch
        // is still down, and that starts recording.
        Host.advance(Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100));
        assertEquals(CameraState.STATE_RECORDING, CameraState.getInstance().getState());
        recorded(camera, 10000);
        Host.advance(Duration.ofMillis(2000));
        // The cancel keeps the original down time and takes the current uptime. No ACTION_UP
        // follows, yet recording must pause.
        record.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 1, 1, 0));
        Host.idle();
        assertEquals(CameraState.STATE_RECORD_PAUSING, CameraState.getInstance().getState());
    }

    @Test
    public void aTimedRecordingStartsAfterTheCountdownAndLeavingAsksAndConfirmingDropsTheRecording() throws Exception {
        CameraActivity camera = openCamera();
        camera.findViewById(R.id.img_mode_dance).performClick();
        tap(camera.findViewById(R.id.img_record));
        // The state is still previewing right after the tap, because in dance mode the tap starts
        // a countdown first.
        assertEquals(CameraState.STATE_PREVIEWING, CameraState.getInstance().getState());
        // the countdown ticks on a thread of its own, one real second a digit
        for (int i = 0; i < 500 && CameraState.getInstance().getState() != CameraState.STATE_RECORDING; i++) {
            Thread.sleep(10);
            Host.idle();
        }
        assertEquals(CameraState.STATE_RECORDING, CameraState.getInstance().getState());
        String file = recorded(camera, 10000);
        Host.advance(Duration.ofMillis(1500));
        tap(camera.findViewById(R.id.img_record));

        // Back asks first with the exit dialog. Its positive button drops the recording: the file
        // is gone, the engine is released and no screen is started.
        camera.onBackPressed();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(camera.getString(R.string.camera_str_exit_tips), ((android.widget.TextView) ask.getContentView()).getText().toString());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        Host.advance(Duration.ofSeconds(1));
        assertFalse(new java.io.File(file).exists());
        assertTrue(released(camera));
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    @Test
    public void thePreviewPlaysTheRecordingLaysAnFxFrameOnAndOffAndReshootAsksThenOpensTheCamera() throws Exception {
        CameraActivity camera = openCamera();
        tap(camera.findViewById(R.id.img_record));
        recorded(camera, 10000);
        Host.advance(Duration.ofMillis(2000));
        camera.findViewById(R.id.img_finish).performClick();
        Host.advance(Duration.ofSeconds(1));
        Intent intent = shadowOf(camera).getNextStartedActivity();

        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        surfacesReady(preview.getWindow().getDecorView());
        // One second in, the play button is hidden, and three seconds later it shows again. The
        // checks thus expect playback to start by itself and to stop within those 4 s.
        Host.advance(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.img_play).getVisibility());
        Host.advance(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.img_play).getVisibility());

        preview.findViewById(R.id.img_effect).performClick();
        Host.settle();
        android.support.v7.widget.RecyclerView fx =
                Host.laidOut((android.support.v7.widget.RecyclerView) preview.findViewById(R.id.recycler_view_fx));
        // the first tap downloads the frame from the server (on threads of their own), the second lays it on
        fx.findViewHolderForAdapterPosition(1).itemView.performClick();
        // No condition ends this wait: 300 rounds of a 10 ms sleep and settle give the download
        // threads about 3 s of real time.
        for (int i = 0; i < 300; i++) {
            Thread.sleep(10);
            Host.settle();
        }
        Host.advance(Duration.ofSeconds(1));
        // Laid out again, so the list binds its rows before the second click on position 1.
        Host.laidOut(fx);
        fx.findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.settle();
        QStoryboard board = ProjectMgr.getInstance().getCurrentStoryBoard();
        // The effect count the helper reports for this group goes from 1 after the second tap to 0
        // once row 0 is chosen.
        assertEquals(1, com.dordeno.jallarix.videoeditor.util.UtilFuncs.getStoryBoardVideoEffectCount(board, 6));
        preview.findViewById(R.id.img_effect).performClick();
        Host.advance(Duration.ofSeconds(1));
        Host.laidOut(fx);
        fx.findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.settle();
        assertEquals(0, com.dordeno.jallarix.videoeditor.util.UtilFuncs.getStoryBoardVideoEffectCount(board, 6));
        Host.advance(Duration.ofSeconds(1));
        preview.findViewById(R.id.txt_reshoot).performClick();
        // Reshoot asks with its own dialog; confirming it starts CameraActivity and finishes the
        // preview.
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(preview.getString(R.string.camera_str_reshoot_tips), ((android.widget.TextView) ask.getContentView()).getText().toString());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        Host.settle();
        assertEquals(CameraActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preview.isFinishing());
    }

    /**
     * The filters come with the app, installed at its first start. The chosen one goes on the camera and the recording.
     */
    @Test
    public void aFilterChosenOnTheFilterPanelGoesOnTheCameraAndOnTheRecordedVideo() throws Exception {
        com.dordeno.jallarix.videoeditor.util.TemplateMgr templates = com.dordeno.jallarix.videoeditor.util.TemplateMgr.getInstance();
        CameraActivity camera = openCamera();
        camera.findViewById(R.id.toolview).findViewById(R.id.img_filter).performClick();
        // The list must be laid out before its view holders exist. Row 1 must be the filter named
        // Mono, clicked on its main_layout.
        View mono = Host.laidOut((android.support.v7.widget.RecyclerView) camera.findViewById(R.id.filterview)
                .findViewById(R.id.recycler_view_filter)).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Mono", ((android.widget.TextView) mono.findViewById(R.id.txt_filter_name)).getText().toString());
        mono.findViewById(R.id.main_layout).performClick();
        // The template path for the filter's id is compared first with the recorder's private
        // mEffectPath, then with the effect path on the recorded clip.
        String filter = templates.getTemplatePath(0x0400000000000002L);
        java.lang.reflect.Field effect = com.dordeno.jallarix.camera.engine.BaseMediaRecorder.class.getDeclaredField("mEffectPath");
        effect.setAccessible(true);
        assertEquals(filter, effect.get(camera.mCameraMgr.getMediaRecorderEngine()));

        tap(camera.findViewById(R.id.img_record));
        recorded(camera, 10000);
        Host.advance(Duration.ofMillis(2000));
        camera.findViewById(R.id.img_finish).performClick();
        Host.advance(Duration.ofSeconds(1));
        QStoryboard board = ProjectMgr.getInstance().getCurrentStoryBoard();
        assertEquals(1, board.getClipCount());
        assertEquals(filter, com.dordeno.jallarix.videoeditor.util.UtilFuncs.getClipEffectPath(board.getDataClip()));
    }

    /**
     * In the timed (dance) mode the music panel opens the music store, whose listed music is downloaded and
     * chosen with one tap; it goes with the recorded clip into the project as its background music. The host's part:
     * the media player knows each file as a 30 s track.
     */
    @Test
    public void musicChosenFromTheMusicStoreGoesWithTheRecordedClip() throws Exception {
        // Every source the media player opens reports 30000 ms and no preparation delay.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(30000, 0));
        CameraActivity camera = openCamera();
        camera.findViewById(R.id.img_mode_dance).performClick();
        Host.laidOut((android.support.v7.widget.RecyclerView) camera.findViewById(R.id.musicpanelview)
                .findViewById(R.id.recycler_view_music)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Host.settle();
        View song = Host.laidOut((android.support.v7.widget.RecyclerView) camera.findViewById(R.id.music_choose)
                .findViewById(R.id.recycler_view_paster)).findViewHolderForAdapterPosition(0).itemView;
        String title = ((android.widget.TextView) song.findViewById(R.id.txt_music_name)).getText().toString();
        song.findViewById(R.id.layout_info).performClick();
        android.widget.TextView shown = (android.widget.TextView) camera.findViewById(R.id.txt_music_title);
        // Polls up to 500 rounds of settle and a 20 ms sleep, about 10 s of real time, until the
        // title label shows the chosen song's name.
        for (int i = 0; i < 500 && !title.equals(shown.getText().toString()); i++) {
            Host.settle();
            Thread.sleep(20);
        }
        assertEquals(title, shown.getText().toString());
        assertEquals(View.GONE, camera.findViewById(R.id.music_choose).getVisibility());

        tap(camera.findViewById(R.id.img_record));
        // The dance-mode countdown again comes before recording, so the state is polled as in the
        // timed test.
        for (int i = 0; i < 500 && CameraState.getInstance().getState() != CameraState.STATE_RECORDING; i++) {
            Thread.sleep(10);
            Host.idle();
        }
        assertEquals(CameraState.STATE_RECORDING, CameraState.getInstance().getState());
        recorded(camera, 10000);
        Host.advance(Duration.ofMillis(2000));
        camera.findViewById(R.id.img_finish).performClick();
        Host.advance(Duration.ofSeconds(1));
        QStoryboard board = ProjectMgr.getInstance().getCurrentStoryBoard();
        assertEquals(1, board.getClipCount());
        // The recorded clip's audio effect must have a source whose path ends with the file name
        // the chosen music is expected to have.
        jallarix.engine.clip.QEffect music = com.dordeno.jallarix.videoeditor.util.UtilFuncs.getClipAudioEffect(board.getClip(0), 1, 0);
        assertTrue(((jallarix.engine.clip.QMediaSource) music.getProperty(4111)).getSource().toString().endsWith("0_1000.mp3"));
    }

    /** The export as the publishing screen (UploadInfoView) starts it, on the recorded project. */
    @Test
    public void exportWritesTheProjectToAVideoFile() throws Exception {
        CameraActivity camera = openCamera();
        tap(camera.findViewById(R.id.img_record));
        recorded(camera, 10000);
        Host.advance(Duration.ofMillis(2000));
        camera.findViewById(R.id.img_finish).performClick();
        Host.advance(Duration.ofSeconds(1));

        // One-element arrays let the anonymous listener store the result code and the path where
        // the test thread reads them.
        final int[] result = {-1};
        final String[] video = new String[1];
        com.dordeno.jallarix.videoeditor.simpleedit.ProjectExportVideoMgr export =
                new com.dordeno.jallarix.videoeditor.simpleedit.ProjectExportVideoMgr(camera);
        export.setExportListener(new com.dordeno.jallarix.videoeditor.simpleedit.ProjectExportVideoMgr.ExportListener() {
            @Override
            public void onExportProgress(int percent) {
            }

            @Override
            public void onExportResult(int resultCode, String videoPath) {
                result[0] = resultCode;
                video[0] = videoPath;
            }
        });
        // The listener is set before init, so a result reported while init runs still reaches the
        // arrays.
        export.init();
        for (int i = 0; i < 500 && result[0] == -1; i++) {
            Thread.sleep(10);
            Host.idle();
        }
        assertEquals(Activity.RESULT_OK, result[0]);
        // The reported path must name a file with content.
        assertTrue(new java.io.File(video[0]).length() > 0);
    }
}
