/*
 * Wraps the caller's adapter so the grid shows header views as whole rows before the items, and
 * maps positions back for clicks. addHeaderView wraps each header in a FullWidthLayout and re-sets
 * the adapter so the new cells appear; setAdapter keeps the caller's adapter and installs a
 * HeaderAdapter that puts columns() cells per header in front of it. The adapter and the click
 * listener both subtract getHeaderCellCount, so both rely on columns() matching the grid's real
 * column count.
 */
package com.dordeno.camdy.widget.commonpulltorefresh.loadmore;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with full-width header rows above the items. Each header takes a whole row: its cell in
 * the first column spans the grid, the other cells of that row stay empty. Item click positions
 * are given as positions in the caller's adapter, headers not counted.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Holders, not the caller's views, in the order added; holder i sits at position i *
     * columns().
     */
    private final List<View> headerViews = new ArrayList<>();
    /**
     * The caller's adapter, kept so the wrapper can be rebuilt when a header is added.
     */
    private ListAdapter adapter;
    /** Set through setNumColumns, also by the GridView constructor from the layout; not initialized here. */
    private int numColumns;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        FullWidthLayout holder = new FullWidthLayout(getContext());
        holder.addView(view);
        headerViews.add(holder);
        if (adapter != null) {
            // Re-setting rebuilds the wrapper; a header added before any adapter is picked up by
            // the later setAdapter.
            setAdapter(adapter);
        }
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        this.numColumns = numColumns;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        // Subtracts the header cells so position 0 is the caller's first item: with 2 headers and
        // 3 columns, a tap on cell 6 reports 0.
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(parent, view, position - getHeaderCellCount(), id);
            }
        });
    }

    /**
     * For AUTO_FIT it uses the count the grid computed once that is positive; otherwise the set
     * count, at least 1, so the header maths never divides by zero.
     */
    private int columns() {
        if (numColumns == AUTO_FIT && getNumColumns() > 0) {
            return getNumColumns();
        }
        return Math.max(1, numColumns);
    }

    private int getHeaderCellCount() {
        return headerViews.size() * columns();
    }

    /**
     * Measures to the grid's inner width whatever column width it is offered.
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            GridViewWithHeaderAndFooter grid = GridViewWithHeaderAndFooter.this;
            // The width is the grid's measured width less its padding, so the holder spans the
            // whole row instead of its column cell; the height spec passes on unchanged.
            int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * The caller's adapter after numColumns cells per header: the header holder, then empty cells.
     */
    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter inner;

        HeaderAdapter(ListAdapter inner) {
            this.inner = inner;
            // Forwards the caller's change and invalidate events, so the grid refreshes through
            // the wrapper.
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            // One header, 3 columns and 10 items give 13 cells.
            return getHeaderCellCount() + inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Header cells give negative indexes, which return null here and id -1 below.
            int index = position - getHeaderCellCount();
            return index < 0 ? null : inner.getItem(index);
        }

        @Override
        public long getItemId(int position) {
            int index = position - getHeaderCellCount();
            return index < 0 ? -1 : inner.getItemId(index);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            // One extra type for the empty filler cells, numbered just after the inner adapter's
            // types.
            return inner.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int index = position - getHeaderCellCount();
            if (index >= 0) {
                return inner.getItemViewType(index);
            }
            // Header holders are never recycled; the empty cells share one extra type.
            return position % columns() == 0 ? ITEM_VIEW_TYPE_IGNORE : inner.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header cells are disabled, so they take no selection or click.
            int index = position - getHeaderCellCount();
            return index >= 0 && inner.isEnabled(index);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = position - getHeaderCellCount();
            if (index >= 0) {
                return inner.getView(index, convertView, parent);
            }
            // Column 0 of a header row gets the holder: position 3 with 3 columns is header 1. The
            // other cells of the row get an invisible filler, reused from convertView when one is
            // given.
            if (position % columns() == 0) {
                return headerViews.get(position / columns());
            }
            View empty = convertView != null ? convertView : new View(parent.getContext());
            empty.setVisibility(INVISIBLE);
            return empty;
        }
    }
}
