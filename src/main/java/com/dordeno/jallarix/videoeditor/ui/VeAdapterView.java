package com.dordeno.jallarix.videoeditor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A view group whose children come from an adapter, one per item, with one selected item. It keeps
 * which item is first on screen, the item count, the selection and the selection wanted next, and
 * tells its listeners of clicks, long clicks and selection changes.
 */
public abstract class VeAdapterView<T extends Adapter> extends ViewGroup {
    public static final int INVALID_POSITION = -1;
    public static final long INVALID_ROW_ID = Long.MIN_VALUE;

    public interface OnItemClickListener {
        void onItemClick(VeAdapterView<?> parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(VeAdapterView<?> parent, View view, int position, long id);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(VeAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(VeAdapterView<?> parent);
    }

    /**
     * What a context menu opened on an item is about.
     */
    public static class AdapterContextMenuInfo implements ContextMenu.ContextMenuInfo {
        public View targetView;
        public int position;
        public long id;

        public AdapterContextMenuInfo(View targetView, int position, long id) {
            this.targetView = targetView;
            this.position = position;
            this.id = id;
        }
    }

    /**
     * Adapter position of the first child.
     */
    protected int mFirstPosition = 0;
    protected int mItemCount;
    protected int mOldItemCount;
    protected int mSelectedPosition = INVALID_POSITION;
    protected long mSelectedRowId = INVALID_ROW_ID;
    protected int mNextSelectedPosition = INVALID_POSITION;
    protected long mNextSelectedRowId = INVALID_ROW_ID;
    protected int mOldSelectedPosition = INVALID_POSITION;
    protected long mOldSelectedRowId = INVALID_ROW_ID;
    protected boolean mDataChanged;
    protected boolean mNeedSync = false;
    protected boolean mInLayout = false;
    protected boolean mBlockLayoutRequests = false;
    protected OnItemClickListener mOnItemClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;
    protected OnItemSelectedListener mOnItemSelectedListener;

    public VeAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        if (!isLongClickable()) {
            setLongClickable(true);
        }
        mOnItemLongClickListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /**
     * Tells the click listener; false when there is none.
     */
    public boolean performItemClick(View view, int position, long id) {
        if (mOnItemClickListener == null) {
            return false;
        }
        playSoundEffect(android.view.SoundEffectConstants.CLICK);
        mOnItemClickListener.onItemClick(this, view, position, id);
        return true;
    }

    public int getCount() {
        return mItemCount;
    }

    public long getItemIdAtPosition(int position) {
        T adapter = getAdapter();
        return (adapter == null || position < 0 || position >= adapter.getCount()) ? INVALID_ROW_ID
                : adapter.getItemId(position);
    }

    /**
     * The adapter position of a child or of a view inside one, or INVALID_POSITION.
     */
    public int getPositionForView(View view) {
        View child = view;
        while (child != null && child.getParent() != this) {
            child = child.getParent() instanceof View ? (View) child.getParent() : null;
        }
        if (child != null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) == child) {
                    return mFirstPosition + i;
                }
            }
        }
        return INVALID_POSITION;
    }

    public int getFirstVisiblePosition() {
        return mFirstPosition;
    }

    public int getLastVisiblePosition() {
        return mFirstPosition + getChildCount() - 1;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    void setSelectedPositionInt(int position) {
        mSelectedPosition = position;
        mSelectedRowId = getItemIdAtPosition(position);
    }

    void setNextSelectedPositionInt(int position) {
        mNextSelectedPosition = position;
        mNextSelectedRowId = getItemIdAtPosition(position);
        if (mNeedSync && position >= 0) {
            mNeedSync = false;
        }
    }

    /**
     * Tells the selection listener when the selection is no longer the one it was last told of.
     */
    void checkSelectionChanged() {
        if (mSelectedPosition != mOldSelectedPosition || mSelectedRowId != mOldSelectedRowId) {
            notifySelectionChanged();
            mOldSelectedPosition = mSelectedPosition;
            mOldSelectedRowId = mSelectedRowId;
        }
    }

    void notifySelectionChanged() {
        if (mOnItemSelectedListener == null) {
            return;
        }
        int selection = mSelectedPosition;
        if (selection >= 0) {
            mOnItemSelectedListener.onItemSelected(this, getChildAt(selection - mFirstPosition), selection,
                    getItemIdAtPosition(selection));
        } else {
            mOnItemSelectedListener.onNothingSelected(this);
        }
    }

    /**
     * After the data changed: keeps the selection on its position when it still exists, else the
     * nearest one; nothing is selected without items.
     */
    void handleDataChanged() {
        int count = mItemCount;
        if (count > 0) {
            int position = mNextSelectedPosition >= 0 ? mNextSelectedPosition : mSelectedPosition;
            position = Math.max(0, Math.min(position, count - 1));
            setNextSelectedPositionInt(position);
            setSelectedPositionInt(position);
        } else {
            mSelectedPosition = INVALID_POSITION;
            mSelectedRowId = INVALID_ROW_ID;
            mNextSelectedPosition = INVALID_POSITION;
            mNextSelectedRowId = INVALID_ROW_ID;
            mNeedSync = false;
        }
        checkSelectionChanged();
    }
}
