/*
 * Adds image and video files to the Android MediaStore, removes video rows by file path, and reads
 * a project's stored stream width and height from the app's provider. Callers share one instance
 * from getInstance, and it must be given a Context through init before insert or delete do
 * anything; until then both return false. destroyInstance clears that state and drops the
 * instance, so the next getInstance starts uninitialized. The static helpers resolveFilePath and
 * getStreamSize need no instance and take their Context as an argument.
 */
package com.dordeno.jallarix.videoeditor.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.MSize;
import com.dordeno.jallarix.common.MediaFileUtils;

import java.io.File;
import java.util.Locale;

import jallarix.engine.base.QVideoInfo;

public class DBUtils
{
    private static final int TYPE_UNKNOWN = 0;
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_AUDIO = 2;
    private static final int TYPE_VIDEO = 3;

    private static DBUtils instance = null;

    /**
     * Set by init and cleared by unInit; insert and delete return false while it is false.
     */
    private boolean initialized;

    private Context mContext = null;
    private ContentResolver contentResolver = null;

    /**
     * Holds the MediaStore table used by the most recent insert, images or video, and is
     * overwritten on each one.
     */
    private Uri mediaUri = null;

    private static String resolveFilePath(Context context, Uri uri)
    {
        String filePath = null;

        if (context == null || uri == null)
            return filePath;

        if (uri.toString().startsWith("content://file"))
            filePath = uri.getPath();
        else if (uri.toString().startsWith("content://media"))
            filePath = queryMediaDataPath(context, uri);
        else if (uri.toString().startsWith("file://"))
            filePath = uri.getPath();
        else if (uri.toString().startsWith("content://com.android.gallery3d.provider/picasa"))
            filePath = uri.getPath();

        return filePath;
    }

    private static String queryMediaDataPath(Context context, Uri uri)
    {
        String mediaDataPath = null;

        // Only MediaStore URIs are queried; anything else returns null without touching the
        // resolver.
        if (uri == null || !uri.toString().startsWith("content://media"))
            return mediaDataPath;

        Cursor cursor = null;
        try
        {
            ContentResolver cr = context.getContentResolver();
            if (cr != null)
                cursor = cr.query(uri, new String[]
                { MediaStore.MediaColumns.DATA }, null, null, null);

            if (cursor != null && cursor.moveToFirst())
            {
                // The projection holds only DATA, so it is column 0, and only the first row is
                // read.
                int columnIndex = 0;
                mediaDataPath = cursor.getString(columnIndex);
            }
        }
        finally
        {
            // Runs whether or not the query throws, so the cursor is released either way.
            if (cursor != null)
            {
                cursor.close();
            }
        }

        return mediaDataPath;
    }

    public DBUtils()
    {
        initialized = false;
    }

    public static DBUtils getInstance()
    {
        if (instance == null)
        {
            instance = new DBUtils();
        }

        return instance;
    }

    public static int destroyInstance()
    {
        if (instance != null)
        {
            instance.unInit();
            instance = null;
        }

        return 0;
    }

    /**
     * Only the first call after construction or unInit stores the Context; later calls keep the
     * earlier one, and the result is always 0.
     */
    public int init(Context context)
    {
        if (!initialized)
        {
            mContext = context;
            contentResolver = mContext.getContentResolver();

            initialized = true;
        }

        return 0;
    }

    protected void unInit()
    {
        if (initialized)
        {
            contentResolver = null;
            mContext = null;

            initialized = false;
        }
    }

    /**
     * Returns false when uninitialized, when the path has no dot, when MediaFileUtils classes it
     * as neither image nor video, or when it is not an existing regular file; otherwise one row is
     * inserted and true is returned.
     */
    public boolean insert(String filepath, QVideoInfo videoInfo)
    {
        boolean result = true;

        if (!initialized)
            return false;

        if (filepath == null || filepath.lastIndexOf(".") < 0)
            return false;

        int type = TYPE_UNKNOWN;

        int streamType = MediaFileUtils.GetFileMediaType(filepath);
        if (MediaFileUtils.IsImageFileType(streamType))
            type = TYPE_IMAGE;
        else if (MediaFileUtils.IsVideoFileType(streamType))
            type = TYPE_VIDEO;
        else
            return false;

        File f = new File(filepath);
        if (!f.isFile())
            return false;

        String title = f.getName();
        // The path's dot may sit in a directory name, so the file name is checked again:
        // /sdcard/my.dir/clip passes the earlier test but fails here.
        if (title.lastIndexOf(".") < 0)
            return false;

        // The title drops only the last extension, so clip.v1.mp4 becomes clip.v1.
        title = title.substring(0, title.lastIndexOf("."));

        if (type == TYPE_IMAGE)
        {
            ContentValues values = new ContentValues(6);
            values.put(MediaStore.Images.ImageColumns.TITLE, title);
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, f.getName());
            values.put(MediaStore.Images.ImageColumns.DATA, f.getPath());
            // MediaStore dates are in seconds, hence the millisecond clock divided by 1000.
            values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Images.ImageColumns.SIZE, f.length());

            String mime = getMimeType(filepath);
            if (mime == null)
                mime = String.format(Locale.US, "image/jpeg");

            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mime);

            mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            contentResolver.insert(mediaUri, values);
        }
        else if (type == TYPE_VIDEO)
        {
            ContentValues values = null;

            // The count is only the initial capacity: six base columns, plus duration and
            // resolution when video info is supplied.
            int column;
            if (videoInfo == null)
                column = 6;
            else
                column = 8;

            values = new ContentValues(column);

            values.put(MediaStore.Video.VideoColumns.TITLE, title);
            values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, f.getName());
            values.put(MediaStore.Video.VideoColumns.DATA, f.getPath());
            values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
            values.put(MediaStore.Video.VideoColumns.SIZE, f.length());

            String mime = getMimeType(filepath);
            if (mime == null)
                mime = String.format(Locale.US, "video/mp4");

            values.put(MediaStore.Video.VideoColumns.MIME_TYPE, mime);

            if (videoInfo != null)
            {
                // property ids: 5 = duration, 3 = width, 4 = height
                int duration = videoInfo.get(5);
                int width = videoInfo.get(3);
                int height = videoInfo.get(4);
                // Stored as width x height text, e.g. 1280 and 720 give 1280x720.
                String resolution = width + "x" + height;

                values.put(MediaStore.Video.VideoColumns.DURATION, duration);
                values.put(MediaStore.Video.VideoColumns.RESOLUTION, resolution);
            }

            mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            contentResolver.insert(mediaUri, values);
        }
        else
        {
            return false;
        }

        return result;
    }

    /**
     * Deletes video-table rows whose DATA equals the path exactly; returns false only when
     * uninitialized, otherwise true whatever the row count.
     */
    public boolean delete(String path)
    {
        boolean result = false;
        if (!initialized)
        {
            return result;
        }
        String delStr = MediaStore.Video.Media.DATA + " = ?";
        String[] array = new String[1];
        array[0] = path;
        contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, delStr, array);
        return true;
    }

    private String getMimeType(String filepath)
    {
        String mimeType = null;

        if (filepath == null)
        {
            return mimeType;
        }

        // Takes the text after the last dot and lower-cases it, so Clip.MP4 is looked up as mp4;
        // the result is null when MimeTypeMap has no mapping.
        String extension = filepath.substring(filepath.lastIndexOf(".") + 1);
        if (extension == null)
        {
            return mimeType;
        }

        MimeTypeMap mimeMap = MimeTypeMap.getSingleton();
        if (mimeMap == null)
        {
            return mimeType;
        }

        mimeType = mimeMap.getMimeTypeFromExtension(extension.toLowerCase(Locale.US));

        return mimeType;
    }

    /**
     * Looks up Project rows whose url matches the app-data relative form of the given path, newest
     * _id first, and copies width and height from the first row. An empty url, a null Context or
     * cursor, no rows, or an error while reading leave the default MSize to be returned.
     */
    public static MSize getStreamSize(String strProjectUrl, Context ctx)
    {
        MSize streamSize = new MSize();
        if (TextUtils.isEmpty(strProjectUrl))
            return streamSize;

        if (ctx == null)
            return streamSize;

        Cursor cursor = ctx.getContentResolver().query(BaseProviderUtils.getTableUri("Project"), null,
                "url = ?", new String[] { ComUtil.getAppDataRelativePath(strProjectUrl) }, "_id desc");

        if (cursor == null)
            return streamSize;
        try
        {
            if (cursor.moveToFirst())
            {
                streamSize.width = cursor.getInt(cursor.getColumnIndex("streamWitth"));
                streamSize.height = cursor.getInt(cursor.getColumnIndex("streamHeight"));
            }
        }
        catch (Throwable e)
        {
        }
        // Any read error is swallowed above, so this close is reached and fields already set are
        // kept.
        cursor.close();

        return streamSize;
    }

}
