/*
 * Scans the media store for one media type and keeps the result for an adapter to read. scan runs
 * query on a new thread, sorts the items with MediaItemDateComparator, and swaps them into mItems
 * under its lock. It then posts a NotifyMessage with the count and the media type to
 * mNotifyHandler on the main looper. The listener field is package-visible and is set once in the
 * constructor.
 */
package com.dordeno.jallarix.videoeditor.explorer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.dordeno.jallarix.common.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The audio or video files of the device, as the media store lists them, newest first; hidden
 * folders and vanished files are left out. A scan runs off the main thread and its end is told to
 * the listener on the main thread as MSG_SCAN_DONE with the item count in arg1.
 */
public class MediaManager {
    private static final String TAG = "MediaManager";
    public static final int MEDIA_TYPE_AUDIO = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    public static final int MSG_SCAN_DONE = 1;

    public interface OnNotifyListener {
        void onNotify(int what, int arg1, int arg2, int arg3, Object obj, int arg4);
    }

    public static class ExtMediaItem extends MediaItem {
    }

    /**
     * Carries a scan result to the handler: what, the item count in arg1, the media type in arg2,
     * with arg3, arg4 and obj unset by scan.
     */
    static class NotifyMessage {
        int what;
        int arg1;
        int arg2;
        int arg3;
        int arg4;
        Object obj;
    }

    OnNotifyListener notifyListener;
    private final Context mContext;
    private final Handler mNotifyHandler = new NotifyHandler(this, Looper.getMainLooper());
    /**
     * Written by scan threads and read from the UI, so replacement and indexed reads lock it.
     */
    private final List<ExtMediaItem> mItems = Collections.synchronizedList(new ArrayList<ExtMediaItem>());

    public MediaManager(Context context, OnNotifyListener listener) {
        // Keeps the application context, so a running scan thread does not hold an activity.
        mContext = context.getApplicationContext();
        notifyListener = listener;
    }

    public void scan(final int mediaType) {
        // Each call starts its own thread; when scans overlap, mItems ends up with whichever one
        // finished last.
        new Thread("MediaManager") {
            @Override
            public void run() {
                List<ExtMediaItem> items = query(mediaType);
                Collections.sort(items, new MediaItemDateComparator(MediaManager.this));
                // Clear and refill happen under one lock, so getItem sees either the old list or
                // the new one, never a half-filled list.
                synchronized (mItems) {
                    mItems.clear();
                    mItems.addAll(items);
                }
                NotifyMessage message = new NotifyMessage();
                message.what = MSG_SCAN_DONE;
                message.arg1 = items.size();
                message.arg2 = mediaType;
                mNotifyHandler.obtainMessage(MSG_SCAN_DONE, message).sendToTarget();
            }
        }.start();
    }

    private List<ExtMediaItem> query(int mediaType) {
        List<ExtMediaItem> items = new ArrayList<ExtMediaItem>();
        // Any type other than MEDIA_TYPE_AUDIO queries the video store.
        Uri uri = mediaType == MEDIA_TYPE_AUDIO ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE,
                MediaStore.Video.VideoColumns.DURATION, MediaStore.MediaColumns.DATE_ADDED};
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(uri, columns, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                // Columns are read by index, in the order of the projection above: path, title,
                // duration, date added.
                String path = cursor.getString(0);
                // Skips rows whose file no longer exists or is not a regular file, and files whose
                // parent folder checkHideFolder reports hidden.
                if (path == null || !new File(path).isFile()
                        || ExplorerUtilFunc.checkHideFolder(new File(path).getParent())) {
                    continue;
                }
                ExtMediaItem item = new ExtMediaItem();
                item.path = path;
                item.title = cursor.getString(1);
                item.duration = cursor.getInt(2);
                item.date = cursor.getLong(3);
                items.add(item);
            }
        } catch (Exception e) {
            // On an error the items collected so far are still returned, so a failed scan can
            // report a partial or empty list.
            LogUtils.e(TAG, "query: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    public int getCount() {
        return mItems.size();
    }

    /**
     * Out-of-range indexes return null instead of throwing, which covers a list that changed since
     * getCount.
     */
    public ExtMediaItem getItem(int index) {
        synchronized (mItems) {
            return index >= 0 && index < mItems.size() ? mItems.get(index) : null;
        }
    }
}
