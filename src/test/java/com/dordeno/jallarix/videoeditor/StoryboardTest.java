/*
 * Robolectric checks that a synthetic WAV recording, registered with Robolectric's metadata
 * retriever and extractor, becomes storyboard clips. save replays the camera's saver calls for a
 * list of segment ends and returns the project's storyboard, and the tests then check clip counts,
 * durations, positions, the project record and two trims in a row. recording must run before save,
 * since the saver reads the file's registered metadata.
 */
package com.dordeno.jallarix.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import com.dordeno.camdy.Host;
import com.dordeno.jallarix.camera.framework.ClipSaverMgr;
import com.dordeno.jallarix.common.CommonConfigure;
import com.dordeno.jallarix.common.ProjectMgr;
import com.dordeno.jallarix.common.model.Range;
import com.dordeno.jallarix.videoeditor.util.EngineUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jallarix.engine.storyboard.QStoryboard;

/**
 * The project's storyboard as the camera fills it: each recorded segment of a file goes through ClipSaverMgr
 * (addTempSaveRequest, saveClipToStoreBoard, finishClipSaver) into ProjectMgr, which builds the clips with
 * UtilFuncs; EngineUtils reads positions and trims it.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryboardTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void recordedSegmentsBecomeClipsWithTheirPositionsAndTheDeletedOneIsLeftOut() throws IOException {
        // Segments [0,1500), [1500,4000) and [4000,5000) of a 5000 ms file; deleting the last
        // leaves 2 clips and 4000 ms.
        String file = recording(5000);
        QStoryboard storyboard = save(file, true, 0, 1500, 4000, 5000);

        assertEquals(2, storyboard.getClipCount());
        assertEquals(4000, storyboard.getDuration());
        // Start positions add up the earlier clips' lengths: clip 1 starts at 1500 and ends at
        // 4000.
        assertEquals(0, EngineUtils.getClipStartPosition(storyboard, 0));
        assertEquals(1500, EngineUtils.getClipStartPosition(storyboard, 1));
        assertEquals(4000, EngineUtils.getClipEndTimePos(storyboard, 1));
        // Clip ranges are half-open: 1499 falls in clip 0, 1500 in clip 1, and 4000, equal to the
        // total duration, in none (-1).
        assertEquals(0, EngineUtils.getClipIndexByTime(storyboard, 1499));
        assertEquals(1, EngineUtils.getClipIndexByTime(storyboard, 1500));
        assertEquals(-1, EngineUtils.getClipIndexByTime(storyboard, 4000));
        // The project record keeps the same clip count and duration as the storyboard.
        assertEquals(2, ProjectMgr.getInstance().getCurrentProjectItem().mProjectDataItem.iPrjClipCount);
        assertEquals(4000, ProjectMgr.getInstance().getCurrentProjectItem().mProjectDataItem.iPrjDuration);
        assertTrue(ProjectMgr.getInstance().getClipID(file) > 0);
    }

    @Test
    public void trimKeepsTheRangeAcrossClipsAndAZeroLengthIsRefused() throws IOException {
        // Segments [0,1500) and [1500,4000) of a 4000 ms file, nothing deleted: 2 clips, 4000 ms.
        QStoryboard storyboard = save(recording(4000), false, 0, 1500, 4000);

        // A range is position then length; a zero length is refused, and with no range set
        // applyStoryboardTrim fails too.
        assertFalse(EngineUtils.setStoryboardTrimRange(storyboard, new Range(1000, 0)));
        assertFalse(EngineUtils.applyStoryboardTrim(storyboard));
        assertTrue(EngineUtils.setStoryboardTrimRange(storyboard, new Range(1000, 2000)));
        assertTrue(EngineUtils.isStoryboardClipRangeTrimed(storyboard));
        // Keeping 1000..3000 cuts clip 0 to 1000..1500 (500 ms) and clip 1 to 1500..3000 (1500
        // ms), 2000 ms in all.
        assertTrue(EngineUtils.applyStoryboardTrim(storyboard));

        assertEquals(2, storyboard.getClipCount());
        assertEquals(2000, storyboard.getDuration());
        // The second element of a clip's time range is its length.
        assertEquals(500, storyboard.getClipTimeRange(0).get(1));
        assertEquals(500, EngineUtils.getClipStartPosition(storyboard, 1));
        // Clip 0's own trim now starts 1000 ms into its source.
        assertEquals(1000, EngineUtils.getClipTrimRangeProp(storyboard.getClip(0)).getmPosition());
        // Applying the trim clears the pending range, so the storyboard no longer counts as
        // trimmed.
        assertFalse(EngineUtils.isStoryboardClipRangeTrimed(storyboard));

        // Length -1 keeps everything from 600 on: clip 0 (500 ms) drops out entirely, clip 1 loses
        // 100 ms, leaving one clip of 1400 ms.
        assertTrue(EngineUtils.setStoryboardTrimRange(storyboard, new Range(600, -1)));
        assertTrue(EngineUtils.applyStoryboardTrim(storyboard));
        assertEquals(1, storyboard.getClipCount());
        assertEquals(1400, storyboard.getDuration());
        assertNull(storyboard.getClip(1));
    }

    /**
     * As the camera does: a new project, one request per segment [ends[i-1], ends[i]) of the file, the last one
     * deleted again with deleteLast, then saved into the project.
     */
    private static QStoryboard save(String file, boolean deleteLast, int... ends) {
        // Deleting the current project first makes each call start from a fresh storyboard, which
        // getCurrentStoryBoard returns at the end.
        ProjectMgr.getInstance().delCurPrj();
        // ClipSaverMgr is built on an Activity; a plain one set up through Robolectric serves as
        // the camera.
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        ClipSaverMgr saver = new ClipSaverMgr(camera);
        saver.initClipSaver();
        // One request per neighbouring pair of ends at normal speed, inserted in order: ends 0,
        // 1500, 4000 give [0,1500) at 0 and [1500,4000) at 1.
        for (int i = 1; i < ends.length; i++) {
            ClipSaverMgr.SaveRequest request = new ClipSaverMgr.SaveRequest();
            request.filePath = file;
            request.isVideo = true;
            request.startPos = ends[i - 1];
            request.endPos = ends[i];
            request.fTimeScale = 1f;
            request.insertPosition = i - 1;
            saver.addTempSaveRequest(request);
        }
        if (deleteLast) {
            saver.deleteLastClip();
        }
        // Saving into the storyboard comes before finishing the saver, in the order the camera
        // uses.
        saver.saveClipToStoreBoard(true);
        saver.finishClipSaver();
        return ProjectMgr.getInstance().getCurrentStoryBoard();
    }

    /**
     * A short mono 8 kHz WAV recording of the given length; the host has no media decoder, so its metadata and
     * track are handed to Robolectric's retriever and extractor as a device would read them.
     */
    private static String recording(int ms) throws IOException {
        File dir = new File(CommonConfigure.APP_DATA_PATH, ".media");
        dir.mkdirs();
        // nanoTime gives each call its own file, so the metadata registered per path never
        // collides between recordings.
        File file = new File(dir, "REC_" + System.nanoTime() + ".wav");
        // Data bytes are ms × 8 samples per ms × 2 bytes per sample: 5000 ms gives 80000.
        int data = ms * 8 * 2;
        ByteBuffer wav = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        // Standard 44-byte WAV header: RIFF size 36 + data, a 16-byte fmt chunk with PCM format 1,
        // one channel, 8000 Hz, 16000 bytes per second, block align 2, 16 bits per sample, then
        // the data chunk size.
        wav.put("RIFF".getBytes("US-ASCII")).putInt(36 + data).put("WAVEfmt ".getBytes("US-ASCII"))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes("US-ASCII")).putInt(data);
        // data / 2 samples of a 440 Hz sine wave with amplitude 8000.
        for (int i = 0; i < data / 2; i++) {
            wav.putShort((short) (8000 * Math.sin(i * 2 * Math.PI * 440 / 8000)));
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(wav.array());
        } finally {
            out.close();
        }
        String path = file.getAbsolutePath();
        // Robolectric's retriever answers only for this exact path; the duration given here is the
        // one the saver sees.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "audio/x-wav");
        // The extractor gets one raw 8000 Hz mono audio track with no sample bytes.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, 8000, 1), new byte[0]);
        return path;
    }
}
