package com.dordeno.jallarix.videoeditor.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

/**
 * An adapter view that shows its items in one row and keeps the views it takes off screen for
 * reuse. It measures to fit the selected item (or the first one) within its padding, follows the
 * adapter's data changes and lays its children out through layoutChildren.
 */
public abstract class VeAbsSpinner extends VeAdapterView<SpinnerAdapter> {

    protected SpinnerAdapter mAdapter;
    protected int mHeightMeasureSpec;
    protected int mWidthMeasureSpec;
    protected final Rect mSpinnerPadding = new Rect();
    protected final RecycleBin mRecycler = new RecycleBin();
    private DataSetObserver mDataSetObserver;

    /**
     * Views put aside by adapter position, to be handed back when that position is shown again.
     */
    class RecycleBin {
        private final SparseArray<View> mScrapHeap = new SparseArray<View>();

        void addScrapView(int position, View view) {
            mScrapHeap.put(position, view);
        }

        /**
         * Takes the view out of the bin; null when none is kept for the position.
         */
        View getScrapView(int position) {
            View view = mScrapHeap.get(position);
            if (view != null) {
                mScrapHeap.delete(position);
            }
            return view;
        }

        void clear() {
            for (int i = 0; i < mScrapHeap.size(); i++) {
                View view = mScrapHeap.valueAt(i);
                if (view != null) {
                    removeDetachedView(view, true);
                }
            }
            mScrapHeap.clear();
        }
    }

    public VeAbsSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        setWillNotDraw(false);
    }

    @Override
    public SpinnerAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        resetSelectionState();
        mAdapter = adapter;
        mOldSelectedPosition = INVALID_POSITION;
        mOldSelectedRowId = INVALID_ROW_ID;
        if (mAdapter != null) {
            mOldItemCount = mItemCount;
            mItemCount = mAdapter.getCount();
            mDataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    mDataChanged = true;
                    mOldItemCount = mItemCount;
                    mItemCount = mAdapter.getCount();
                    requestLayout();
                }

                @Override
                public void onInvalidated() {
                    mDataChanged = true;
                    mOldItemCount = mItemCount;
                    mItemCount = 0;
                    requestLayout();
                }
            };
            mAdapter.registerDataSetObserver(mDataSetObserver);
            int position = mItemCount > 0 ? 0 : INVALID_POSITION;
            setSelectedPositionInt(position);
            setNextSelectedPositionInt(position);
            if (mItemCount == 0) {
                checkSelectionChanged();
            }
        } else {
            checkSelectionChanged();
        }
        requestLayout();
    }

    /**
     * Forgets the children and the selection.
     */
    void resetSelectionState() {
        mDataChanged = false;
        mNeedSync = false;
        removeAllViewsInLayout();
        mOldSelectedPosition = INVALID_POSITION;
        mOldSelectedRowId = INVALID_ROW_ID;
        setSelectedPositionInt(INVALID_POSITION);
        setNextSelectedPositionInt(INVALID_POSITION);
        invalidate();
    }

    /**
     * Wide enough for the padding and the selected item (or the first), and as high, within what
     * the parent allows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mSpinnerPadding.set(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        if (mDataChanged) {
            handleDataChanged();
        }
        int preferredWidth = 0;
        int preferredHeight = 0;
        int position = mSelectedPosition >= 0 ? mSelectedPosition : 0;
        if (mAdapter != null && position < mAdapter.getCount()) {
            View view = mRecycler.getScrapView(position);
            if (view == null) {
                view = mAdapter.getView(position, null, this);
            }
            mRecycler.addScrapView(position, view);
            if (view.getLayoutParams() == null) {
                mBlockLayoutRequests = true;
                view.setLayoutParams(generateDefaultLayoutParams());
                mBlockLayoutRequests = false;
            }
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            preferredWidth = view.getMeasuredWidth();
            preferredHeight = getChildHeight(view);
        }
        preferredWidth = Math.max(preferredWidth + mSpinnerPadding.left + mSpinnerPadding.right,
                getSuggestedMinimumWidth());
        preferredHeight = Math.max(preferredHeight + mSpinnerPadding.top + mSpinnerPadding.bottom,
                getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(preferredWidth, widthMeasureSpec),
                resolveSize(preferredHeight, heightMeasureSpec));
        mHeightMeasureSpec = heightMeasureSpec;
        mWidthMeasureSpec = widthMeasureSpec;
    }

    int getChildHeight(View child) {
        return child.getMeasuredHeight();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Puts every child into the recycler by its position, before a layout places them anew.
     */
    void prepareForLayout() {
        for (int i = 0; i < getChildCount(); i++) {
            mRecycler.addScrapView(mFirstPosition + i, getChildAt(i));
        }
    }

    public void setSelection(int position) {
        setNextSelectedPositionInt(position);
        requestLayout();
        invalidate();
    }

    /**
     * With animate, the children are moved by the distance between the old and new selection.
     */
    public void setSelection(int position, boolean animate) {
        boolean shouldAnimate = animate && mFirstPosition <= position
                && position <= mFirstPosition + getChildCount() - 1;
        int delta = position - mSelectedPosition;
        setNextSelectedPositionInt(position);
        layoutChildren(delta, shouldAnimate);
    }

    /**
     * Places the children for the selection; delta is how many items the selection moved by.
     */
    abstract void layoutChildren(int delta, boolean animate);

    @Override
    public void requestLayout() {
        if (!mBlockLayoutRequests && !mInLayout) {
            super.requestLayout();
        }
    }

    /**
     * The adapter position of the child under the point, or INVALID_POSITION.
     */
    public int pointToPosition(int x, int y) {
        Rect frame = new Rect();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    return mFirstPosition + i;
                }
            }
        }
        return INVALID_POSITION;
    }
}
