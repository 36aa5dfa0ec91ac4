// Stand-in for the video engine (not available): engine-wide helpers. Media facts come from the
// file through Android's MediaMetadataRetriever and MediaExtractor; no hardware codec is used.
package jallarix.engine.base;

import android.graphics.BitmapFactory;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Locale;

import jallarix.engine.QEngine;
import jallarix.engine.clip.QClip;
import jallarix.engine.storyboard.QStoryboard;
import jallarix.utils.QBitmap;
import jallarix.utils.QSize;

public class QUtils {

    /**
     * Null when the file is missing or is neither a media file nor an image. An image reports only
     * its width and height.
     */
    public static QVideoInfo getVideoInfo(QEngine engine, String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        QVideoInfo info = new QVideoInfo();
        boolean isMedia = false;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            info.set(5, readInt(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION));
            info.set(3, readInt(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.set(4, readInt(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.set(8, readInt(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            info.set(10, readInt(retriever, MediaMetadataRetriever.METADATA_KEY_BITRATE));
            isMedia = info.get(5) > 0
                    || "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO))
                    || "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
        } catch (RuntimeException e) {
            isMedia = false;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!isMedia) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            info.set(3, options.outWidth);
            info.set(4, options.outHeight);
            return info;
        }
        readTracks(path, info);
        return info;
    }

    private static int readInt(MediaMetadataRetriever retriever, int key) {
        try {
            return Integer.parseInt(retriever.extractMetadata(key));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Codecs, frame rate and audio format come from the file's tracks.
     */
    private static void readTracks(String path, QVideoInfo info) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime == null) {
                    continue;
                }
                if (mime.startsWith("video/") && info.get(1) == 0) {
                    info.set(1, "video/avc".equals(mime) ? 2 : "video/mp4v-es".equals(mime) ? 4
                            : "video/3gpp".equals(mime) ? 1 : 0);
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        info.set(9, format.getInteger(MediaFormat.KEY_FRAME_RATE));
                    }
                } else if (mime.startsWith("audio/") && info.get(2) == 0) {
                    info.set(2, "audio/mp4a-latm".equals(mime) ? 4 : "audio/mpeg".equals(mime) ? 6
                            : mime.startsWith("audio/amr") || "audio/3gpp".equals(mime) ? 2 : 0);
                    if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                        info.set(6, format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
                    }
                    if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                        info.set(7, format.getInteger(MediaFormat.KEY_SAMPLE_RATE));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            extractor.release();
        }
    }

    /**
     * Returns 2 when the file cannot be read.
     */
    public static int getVideoInfoAndSrcExtInfo(QEngine engine, String path, QVideoInfo info, QSourceExtInfo extInfo) {
        QVideoInfo read = getVideoInfo(engine, path);
        if (read == null || info == null) {
            return 2;
        }
        for (int i = 0; i <= 10; i++) {
            info.set(i, read.get(i));
        }
        return 0;
    }

    /**
     * Flag bit 1 asks for audio and bit 2 for video. Returns 0 when editable, 2 when the file
     * cannot be read, 4 when audio is asked for but absent, 3 when video is asked for but absent.
     */
    public static int isFileEditable(QEngine engine, String path, int flags) {
        QVideoInfo info = getVideoInfo(engine, path);
        if (info == null) {
            return 2;
        }
        if ((flags & 1) != 0 && info.get(2) == 0 && info.get(6) == 0) {
            return 4;
        }
        if ((flags & 2) != 0 && (info.get(3) == 0 || info.get(5) == 0)) {
            return 3;
        }
        return 0;
    }

    /**
     * The stand-in decodes nothing in hardware.
     */
    public static int GetHWVDecoderCount(QEngine engine) {
        return 0;
    }

    /**
     * Reports no hardware codec and no GPU name. The file path is not read.
     */
    public static int getHWCodecCap(String capFile, int[] codecCaps, boolean[] codecEnabled, int[] accCaps,
            byte[] gpuType, int[] gpuNameLength, boolean[] gralloc) {
        Arrays.fill(codecCaps, 0);
        Arrays.fill(codecEnabled, false);
        Arrays.fill(accCaps, 0);
        Arrays.fill(gpuType, (byte) 0);
        gpuNameLength[0] = 0;
        gralloc[0] = false;
        return 0;
    }

    /**
     * About 0.1 bit per pixel and frame, 0.08 for the high profile (1). For example 640x480 at 15
     * fps gives 460800.
     */
    public static int caculateVideoBitrate(QEngine engine, int codecType, int fps, int width, int height,
            int profile, int encoderType, int level) {
        long perThousand = profile == 1 ? 80 : 100;
        return (int) ((long) width * height * fps * perThousand / 1000);
    }

    /**
     * The highest frame rate among the storyboard's clips, 0 when none reports one.
     */
    public static int calStoryboardFps(QStoryboard storyboard) {
        int fps = 0;
        int count = storyboard == null ? 0 : storyboard.getClipCount();
        for (int i = 0; i < count; i++) {
            QClip clip = storyboard.getClip(i);
            Object info = clip == null ? null : clip.getProperty(12291);
            if (info instanceof QVideoInfo) {
                fps = Math.max(fps, ((QVideoInfo) info).get(9));
            }
        }
        return fps;
    }

    /**
     * Moves a position by an offset: forward into the virtual timeline, back out of it.
     */
    public static int convertPosition(int position, int offset, boolean toVirtual) {
        return toVirtual ? position + offset : position - offset;
    }

    /**
     * 1 for landscape, 2 for portrait, 4 for square sizes.
     */
    public static int getLayoutMode(int width, int height) {
        return width > height ? 1 : width < height ? 2 : 4;
    }

    /**
     * Writes the text as an SVG file. The colour is given as 0xBBGGRR. Returns 1 when the file
     * cannot be written.
     */
    public static int generateSVGFile(String path, String fontFile, Object unused, String text, int align, int color) {
        if (path == null || text == null) {
            return 2;
        }
        String rgb = String.format(Locale.US, "#%02x%02x%02x", color & 0xFF, (color >> 8) & 0xFF, (color >> 16) & 0xFF);
        String escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(path), "UTF-8");
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<svg xmlns=\"http://www.w3.org/2000/svg\">"
                    + "<text x=\"0\" y=\"1em\" fill=\"" + rgb + "\">" + escaped + "</text></svg>\n");
            return 0;
        } catch (IOException e) {
            return 1;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Null when the template cannot be opened.
     */
    public static QStyle.QAnimatedFrameTemplateInfo getAnimatedFrameInfo(QEngine engine, String templateFile,
            QSize size) {
        QStyle style = new QStyle();
        if (size == null || style.create(templateFile, null, getLayoutMode(size.mWidth, size.mHeight)) != 0) {
            return null;
        }
        QStyle.QAnimatedFrameTemplateInfo info = style.getAnimatedFrameTemplateInfo(size.mWidth, size.mHeight);
        style.destroy();
        return info;
    }

    /**
     * The frame is not drawn: the bitmap stays as it was. Returns 2 for a missing template or
     * bitmap.
     */
    public static int getAnimatedFrameBitmap(QEngine engine, String templateFile, int position, QBitmap bitmap) {
        if (bitmap == null || templateFile == null || !new File(templateFile).exists()) {
            return 2;
        }
        return 0;
    }
}
