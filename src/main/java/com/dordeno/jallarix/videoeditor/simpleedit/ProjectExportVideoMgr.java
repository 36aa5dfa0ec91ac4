/*
 * init starts a worker thread that runs export. The worker reads the current project's storyboard
 * into segments, picks a free file name in the export folder, and then either copies or joins. The
 * output is deleted on failure or cancel; otherwise its path is stored on the project data and
 * saved. join sets up a MediaMuxer with the first file's video and audio formats and rotation,
 * then copies samples segment by segment, shifting their times so each segment follows the one
 * before. The worker and callers share the cancel flag and the thread id as volatile fields, and
 * every listener call is posted to the main handler.
 */
package com.dordeno.jallarix.videoeditor.simpleedit;

import android.app.Activity;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.dordeno.jallarix.common.CommonConfigure;
import com.dordeno.jallarix.common.DataItemProject;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.ProjectMgr;
import com.dordeno.jallarix.studio.ProjectItem;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import jallarix.engine.base.QRange;
import jallarix.engine.clip.QClip;
import jallarix.engine.clip.QMediaSource;
import jallarix.engine.storyboard.QStoryboard;

/**
 * Exports the current project to a video file in the export folder: its clips, each trimmed to its
 * range, one after another. A single untrimmed clip is copied as it is; otherwise the clips'
 * video and sound are joined without re-encoding. The export runs off the main thread and reports
 * on it: progress in percent, then the result, Activity.RESULT_OK (-1) with the file, RESULT_FAILED
 * (1), or Activity.RESULT_CANCELED (0) after cancelExport. The project records the file as its
 * export.
 */
public class ProjectExportVideoMgr {
    private static final String TAG = "ProjectExportVideoMgr";
    public static final int RESULT_FAILED = 1;
    /**
     * Size of the one buffer that every sample is read into.
     */
    private static final int BUFFER_SIZE = 1 << 20;

    public interface ExportListener {
        void onExportProgress(int percent);

        void onExportResult(int resultCode, String videoPath);
    }

    /**
     * A clip's part of its file, in ms; a length below 0 runs to the end of the file.
     */
    private static class Segment {
        String path;
        /**
         * Start within the file in ms: the clip's file offset plus its trim start.
         */
        int start;
        int length;
        /**
         * True when the segment starts at 0 and covers the whole file, so the file can be copied
         * as it is.
         */
        boolean whole;
    }

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ExportListener mListener;
    /**
     * Set from any thread by cancelExport and read by the worker on every sample.
     */
    private volatile boolean mCanceled = false;
    /**
     * Thread id of the running worker, or 0 when none runs; it lets onBackgroundExport lower the
     * worker's priority from another thread.
     */
    private volatile int mExportTid = 0;

    public ProjectExportVideoMgr(Context context) {
        mContext = context;
    }

    public void setExportListener(ExportListener listener) {
        mListener = listener;
    }

    /**
     * Starts the export of the current project.
     */
    public void init() {
        // Cleared before each start, so a cancel of an earlier export does not stop this one.
        mCanceled = false;
        new Thread("ProjectExport") {
            @Override
            public void run() {
                mExportTid = Process.myTid();
                export();
                mExportTid = 0;
            }
        }.start();
    }

    public void cancelExport() {
        mCanceled = true;
    }

    /**
     * The export goes on with the screen away, at background priority.
     */
    public void onBackgroundExport() {
        // Read once, so the check and the call use the same id; 0 means no export is running and
        // nothing changes.
        int tid = mExportTid;
        if (tid != 0) {
            Process.setThreadPriority(tid, Process.THREAD_PRIORITY_BACKGROUND);
        }
    }

    private void export() {
        ProjectItem project = ProjectMgr.getInstance().getCurrentProjectItem();
        // A missing project or storyboard, or clips without a file path, leave no segments and end
        // in RESULT_FAILED.
        List<Segment> segments = project == null ? null : getSegments(project.mStoryBoard);
        if (segments == null || segments.isEmpty()) {
            postResult(RESULT_FAILED, null);
            return;
        }
        String dir = CommonConfigure.APP_DEFAULT_EXPORT_PATH;
        new File(dir).mkdirs();
        String dst = FileUtils.getFreeFileName(dir, "MOV", ".mp4", 1);
        boolean ok;
        try {
            // On the copy path progress goes from 0 straight to 100, and success means the copy
            // has the same byte length as the source.
            if (segments.size() == 1 && segments.get(0).whole) {
                postProgress(0);
                FileUtils.copyFile(segments.get(0).path, dst);
                ok = new File(dst).length() == new File(segments.get(0).path).length();
            } else {
                ok = join(segments, dst);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "export: " + e.getMessage());
            ok = false;
        }
        // A cancel wins over success: even a finished file is deleted and RESULT_CANCELED is
        // reported.
        if (mCanceled || !ok) {
            FileUtils.deleteFile(dst);
            postResult(mCanceled ? Activity.RESULT_CANCELED : RESULT_FAILED, null);
            return;
        }
        // project is non-null here, because a null project leaves no segments and returns above.
        DataItemProject data = project.mProjectDataItem;
        if (data != null) {
            data.strPrjExportURL = dst;
            ProjectMgr.getInstance().updateDB(data);
        }
        postProgress(100);
        postResult(Activity.RESULT_OK, dst);
    }

    private static List<Segment> getSegments(QStoryboard storyboard) {
        List<Segment> segments = new ArrayList<Segment>();
        int count = storyboard == null ? 0 : storyboard.getClipCount();
        for (int i = 0; i < count; i++) {
            QClip clip = storyboard.getClip(i);
            Object source = clip == null ? null : clip.getProperty(12290);
            // Clips whose source is not a QMediaSource holding a String are skipped, so they are
            // left out of the export.
            if (!(source instanceof QMediaSource) || !(((QMediaSource) source).getSource() instanceof String)) {
                continue;
            }
            QRange fileRange = (QRange) clip.getProperty(12318);
            QRange timeRange = (QRange) clip.getProperty(12292);
            Segment segment = new Segment();
            segment.path = (String) ((QMediaSource) source).getSource();
            int fileStart = fileRange == null ? 0 : fileRange.get(0);
            int fileLength = fileRange == null ? -1 : fileRange.get(1);
            int start = timeRange == null ? 0 : timeRange.get(0);
            // Example: a file range starting at 2000 and a time range of (500, 3000) give start
            // 2500 and length 3000.
            segment.start = fileStart + start;
            segment.length = timeRange == null ? fileLength : timeRange.get(1);
            // With start 0, a length of 3000 and a fileLength of 3000, the segment is whole; with
            // fileLength -1 (no file range) and a length of 3000, it is not.
            segment.whole = segment.start == 0 && (segment.length < 0 || (fileLength >= 0 && segment.length >= fileLength));
            segments.add(segment);
        }
        return segments;
    }

    /**
     * Writes the segments one after another into dst, taking the tracks of the first; false when
     * a file cannot be read or the export is cancelled.
     */
    private boolean join(List<Segment> segments, String dst) throws IOException {
        // Total output length used for percentages. Open-ended segments add nothing, so if all are
        // open, totalUs stays 0 and progress stays 0 until the end.
        long totalUs = 0;
        for (Segment segment : segments) {
            // Widened to long before multiplying, so long clips do not overflow int.
            totalUs += segment.length > 0 ? segment.length * 1000L : 0;
        }
        MediaMuxer muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int videoTrack = -1;
        int audioTrack = -1;
        MediaExtractor probe = new MediaExtractor();
        try {
            probe.setDataSource(segments.get(0).path);
            // Only the first video track and first audio track of the first file are added; tracks
            // of later files map onto these by mime prefix.
            for (int i = 0; i < probe.getTrackCount(); i++) {
                MediaFormat format = probe.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (videoTrack < 0 && mime.startsWith("video/")) {
                    videoTrack = muxer.addTrack(format);
                } else if (audioTrack < 0 && mime.startsWith("audio/")) {
                    audioTrack = muxer.addTrack(format);
                }
            }
        } finally {
            probe.release();
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(segments.get(0).path);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // The first file's rotation applies to the whole output; a failure to read it is
            // logged and the export goes on without it.
            if (rotation != null) {
                muxer.setOrientationHint(Integer.parseInt(rotation));
            }
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "rotation: " + e.getMessage());
        } finally {
            retriever.release();
        }
        muxer.start();
        ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long offsetUs = 0;
        int percent = -1;
        try {
            for (Segment segment : segments) {
                MediaExtractor extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(segment.path);
                    int[] trackMap = new int[extractor.getTrackCount()];
                    for (int i = 0; i < trackMap.length; i++) {
                        String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                        // Tracks of a kind the first file lacked map to -1 and are never selected.
                        trackMap[i] = mime.startsWith("video/") ? videoTrack : (mime.startsWith("audio/") ? audioTrack : -1);
                        if (trackMap[i] >= 0) {
                            extractor.selectTrack(i);
                        }
                    }
                    long startUs = segment.start * 1000L;
                    long endUs = segment.length < 0 ? Long.MAX_VALUE : startUs + segment.length * 1000L;
                    // Seeks to the sync sample at or before the start. Samples are then kept from
                    // firstUs, the earlier of that sample's time and the start: a start of
                    // 2,500,000 µs with a sync at 2,000,000 keeps from 2,000,000.
                    extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    long firstUs = Math.min(startUs, Math.max(0, extractor.getSampleTime()));
                    long lastUs = firstUs;
                    while (!mCanceled) {
                        int track = extractor.getSampleTrackIndex();
                        long time = extractor.getSampleTime();
                        // Stops at the end of the file (track -1) or at the first sample past
                        // endUs; a sample exactly at endUs is still written.
                        if (track < 0 || time > endUs) {
                            break;
                        }
                        // Skips samples of unmapped tracks and interleaved samples that come
                        // before firstUs.
                        if (trackMap[track] >= 0 && time >= firstUs) {
                            info.offset = 0;
                            info.size = extractor.readSampleData(buffer, 0);
                            // Shifts times so that a sample at firstUs lands exactly at offsetUs,
                            // the end of the previous segment.
                            info.presentationTimeUs = offsetUs + time - firstUs;
                            info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                                    ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                            if (info.size > 0) {
                                muxer.writeSampleData(trackMap[track], buffer, info);
                            }
                            lastUs = Math.max(lastUs, time);
                            // Capped at 99, so 100 is reported only after the file is stored;
                            // 1,500,000 µs into a total of 3,000,000 gives 50.
                            int now = totalUs > 0 ? (int) Math.min(99, info.presentationTimeUs * 100 / totalUs) : 0;
                            if (now != percent) {
                                percent = now;
                                postProgress(percent);
                            }
                        }
                        extractor.advance();
                    }
                    // The next segment starts one microsecond after this segment's last sample,
                    // keeping output times increasing; firstUs 2,000,000 and lastUs 5,000,000 add
                    // 3,000,001.
                    offsetUs += lastUs - firstUs + 1;
                } finally {
                    extractor.release();
                }
            }
        } finally {
            // Stopped in finally, so the file is closed even on cancel or an exception; export
            // then deletes it.
            muxer.stop();
            muxer.release();
        }
        // A cancel during the loops leaves a partial file and returns false.
        return !mCanceled;
    }

    private void postProgress(final int percent) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the task runs on the main thread, not when it is
                // posted, so setting it to null beforehand drops the call.
                if (mListener != null) {
                    mListener.onExportProgress(percent);
                }
            }
        });
    }

    private void postResult(final int resultCode, final String path) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // As with progress, a listener cleared before this task runs misses the result.
                if (mListener != null) {
                    mListener.onExportResult(resultCode, path);
                }
            }
        });
    }
}
