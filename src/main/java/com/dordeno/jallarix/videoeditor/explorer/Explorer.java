/*
 * Abstract base for a media browser. It holds the settings that every concrete explorer shares:
 * input type, display type, selection type and user mode. It keeps a weak link to the host
 * activity and reports clicks, drags and the empty state to a listener. Subclasses supply the item
 * count and item views, and the inner ExplorerAdapter forwards these to a list or grid widget.
 * Until init runs, getActivity and getContext return null and the listener is null.
 */
package com.dordeno.jallarix.videoeditor.explorer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

public abstract class Explorer {
    /**
     * Status codes for a thumbnail load: done, failed or still pending.
     */
    public static final int THUMBNAIL_SUCCESSFUL = 0;
    public static final int THUMBNAIL_FAILED = 1;
    public static final int THUMBNAIL_WAITING = 2;
    // input type
    public static final int EXPLORER_INPUT_TYPE_ROOT = 0;
    public static final int EXPLORER_INPUT_TYPE_FOLDER = 1;
    public static final int EXPLORER_INPUT_TYPE_FILES = 2;
    public static final int EXPLORER_INPUT_TYPE_MUSIC_FOLDER = 3;

    // sort type
    public static final int EXPLORER_SORT_TYPE_NONE = 0;
    public static final int EXPLORER_SORT_TYPE_TITLE = 1;
    public static final int EXPLORER_SORT_TYPE_DATE = 2;
    public static final int EXPLORER_SORT_TYPE_DATE_DESC = 3;

    // display type
    public static final int EXPLORER_DISPLAY_TYPE_LIST = 0;
    public static final int EXPLORER_DISPLAY_TYPE_GRID = 1;

    // select type
    public static final int EXPLORER_SELECT_TYPE_NONE = 0;
    public static final int EXPLORER_SELECT_TYPE_SINGLE = 1;
    public static final int EXPLORER_SELECT_TYPE_MULTIPLE = 2;

    // folder type
    public static final int EXPLORER_FOLDER_TYPE_NONE = 0;
    public static final int EXPLORER_FOLDER_TYPE_HIDE = 1;
    public static final int EXPLORER_FOLDER_TYPE_NORMAL = 2;
    public static final int EXPLORER_FOLDER_TYPE_MIX = 3;

    // user type
    public static final int EXPLORER_USER_TYPE_NONE = 0;
    public static final int EXPLORER_USER_TYPE_NORMAL = 1;
    public static final int EXPLORER_USER_TYPE_PICKER = 2;
    /** Manage mode with multiple selection. */
    public static final int EXPLORER_USER_TYPE_MANAGE_MULTIPLE = 3;
    /** Manage mode with single selection. */
    public static final int EXPLORER_USER_TYPE_MANAGE_SINGLE = 4;
    /** Manage mode with preview. */
    public static final int EXPLORER_USER_TYPE_MANAGE_PREVIEW = 5;

    // cache use
    public static final int EXPLORER_VIDEO_CACHE_SIGN = 1001;
    public static final int EXPLORER_IMAGE_CACHE_SIGN = 1002;
    public static final int EXPLORER_TOTAL_CACHE_SIGN = 1004;

    /**
     * Message codes, all distinct, from 101 to 113.
     */
    public static final int MSG_BACK_TO_NOSDCARD = 101;
    public static final int MSG_BACK_TO_PREACTIVITY = 102;
    public static final int MSG_NO_SDCARD_EXIT = 103;
    public static final int MSG_NEW_SDCARD_SCANNER_FINISHED = 104;
    public static final int MSG_REQUEST_RESULT_VIDEO_LIST_NO_SDCARD = 105;
    public static final int MSG_NO_MEMORY = 106;
    public static final int MSG_DIALOG_CANCEL = 107;
    public static final int MSG_DELAY_INIT = 108;
    // msg to request the video player
    public static final int MSG_REQUEST_VIDEOPLAYER = 110;
    public static final int MSG_SET_PROGRESS = 111;
    public static final int MSG_STOP_MUSIC = 112;
    public static final int MSG_OPEN_FOLDER = 113;

    public static final int PICKER_MODE_AUDIO = 1;
    public static final int PICKER_MODE_VIDEO = 2;

    // key for picker path
    public static final String PICKER_PATH = "picker path";
    // key for picker mode
    public static final String PICKER_MODE = "picker mode";
    public static final String USER_TYPE = "user type";

    /**
     * Holds the input type passed to init; nothing here checks it against the EXPLORER_INPUT_TYPE
     * values.
     */
    protected int mInputType;
    // current display type
    protected int mDisplayType;
    /**
     * Weak so the explorer does not keep the activity alive after it is gone; null until init
     * runs.
     */
    protected WeakReference<Activity> mActivityRef = null;

    protected OnExplorerListener mExplorerListener = null;
    /**
     * Stays -1 until init stores the resource id passed in.
     */
    protected int mResId = -1;
    /**
     * Starts with no selection; only setSelectType changes it, and init leaves it as it is.
     */
    protected int mSelectType = EXPLORER_SELECT_TYPE_NONE;
    protected int mUserMode;

    /**
     * Callbacks the host implements to receive audio and video item clicks, long clicks, drag
     * start, movement, end and cancel, and whether to show the empty-list hint.
     */
    public static interface OnExplorerListener {
        public boolean onAudioItemClick(int position, String filePath, String folderPath, int audioSize, int curFileIndex);

        public boolean onVideoItemClick(int sourceType, int position, int mediaWidth, Rect rect, String file_path,
                                        Bitmap pThumbnailBmp);

        public void onItemLongClick(View v, int position);

        public void showEmptyHint(boolean bShow);

        public void onDragMoving(int x, int y, Rect targetRc);

        public void onDragCancel();

        public void onDragEnd(int layoutResId, int gridIndex, Rect targetRc, String uri, Bitmap pThumbnailBmp);

        public void onDragStart(int x, int y, Bitmap dragBmp, Rect targetRect);
    }

    /**
     * Only stores its arguments and always returns true; input is not used here. Declaring
     * IOException lets an override throw it, since an override cannot add checked exceptions.
     */
    public boolean init(Activity activity, OnExplorerListener listener, int userMode, int type, int displayType,
                        int resId, Object input)
            throws IOException {
        mActivityRef = new WeakReference<Activity>(activity);
        mExplorerListener = listener;
        mInputType = type;
        mDisplayType = displayType;
        mResId = resId;
        mUserMode = userMode;
        return true;
    }

    /**
     * Non-static, so each adapter reads its count and views from the Explorer instance that
     * created it; item and id are simply the position.
     */
    public class ExplorerAdapter extends BaseAdapter {
        private Context mContext;

        public ExplorerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return getAdapterCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The adapter's context is passed on, so subclasses build views with it rather than
            // with getContext.
            return getAdapterView(position, convertView, parent, mContext);
        }

        /**
         * Always 0, so every row has one view type and any recycled view may come back for any
         * position, e.g. a view built for position 3 may be reused for position 10.
         */
        @Override
        public int getItemViewType(int position) {
            return 0;
        }
    }

    /**
     * Returns the position boxed as an Integer, as the adapter's getItem does.
     */
    public Object getItem(int position) {
        return position;
    }

    public abstract void destroy();

    abstract View getAdapterView(int position, View convertView, ViewGroup parent, Context context);

    abstract int getAdapterCount();

    /**
     * Returns null before init, or once the activity has been collected.
     */
    public Activity getActivity() {
        if (null != mActivityRef) {
            return mActivityRef.get();
        }
        return null;
    }

    /**
     * Hands out the application context rather than the activity, so holders are not tied to the
     * activity's lifetime; it is null in the same cases as getActivity.
     */
    public Context getContext() {
        if (getActivity() != null) {
            return getActivity().getApplicationContext();
        } else {
            return null;
        }
    }

    public abstract void hide();

    public abstract void show();

    /**
     * Default no-op hooks; subclasses override the ones they need.
     */
    public void onScreenOrientationChanged(int orientation) {

    }

    public void delItem(int position) {
    }

    public abstract void reset();

    public void onPause() {

    }

    /**
     * The default returns null rather than an empty list, so callers must null-check when a
     * subclass does not override it.
     */
    public List<Integer> getSelectedPosition() {
        return null;
    }

    /**
     * Only stores the value; nothing here refreshes existing views.
     */
    public void setDisplayType(int type) {
        mDisplayType = type;
    }

    public int getDisplayType() {
        return mDisplayType;
    }

    public void setSelectType(int type) {
        mSelectType = type;
    }

    public int getSelectType() {
        return mSelectType;
    }

    public abstract void resetData() throws IOException;

}
