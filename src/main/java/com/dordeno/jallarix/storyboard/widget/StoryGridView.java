/*
 * A RecyclerView that lays out its items in a grid. It reads the span count, orientation, spacing
 * and an equal-spacing flag from XML attributes, then installs a GridLayoutManager and a spacing
 * item decoration built from those values. The decoration sets each cell's margins from the column
 * derived from its position, so the horizontal spacing is shared out across the columns. Only the
 * attribute constructor creates the layout manager; after the single-argument constructor, the
 * visible-position getters return 0.
 */
package com.dordeno.jallarix.storyboard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.dordeno.camdy.R;

public class StoryGridView extends RecyclerView {

    private float lastTouchX;
    private float lastTouchY;
    private int spanCounts;
    private int orientation;
    private int horizontalSpacing;
    private int verticalSpacing;
    private boolean equalSpacing;

    private GridLayoutManager gridLayoutManager;
    private SpacingItemDecoration spacingDecoration;

    public StoryGridView(Context context) {
        super(context);
    }

    public StoryGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index within the StoryGridView styleable. Defaults are one span,
        // orientation 1 (the vertical constant of GridLayoutManager), zero spacing and equal
        // spacing on.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.StoryGridView, 0, 0);
        try {
            spanCounts = typedArray.getInt(0, 1);
            orientation = typedArray.getInt(1, 1);
            horizontalSpacing = typedArray.getInt(2, 0);
            verticalSpacing = typedArray.getInt(3, 0);
            equalSpacing = typedArray.getBoolean(6, true);
        } finally {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            typedArray.recycle();
        }

        // The false argument means items are not laid out in reverse; the decoration's row and
        // column maths assume this forward order.
        gridLayoutManager = new GridLayoutManager(context, spanCounts, orientation, false);
        spacingDecoration = new SpacingItemDecoration(horizontalSpacing, verticalSpacing, spanCounts, equalSpacing);
        setLayoutManager(gridLayoutManager);
        addItemDecoration(spacingDecoration);
    }

    public GridLayoutManager getGridLayoutManager() {
        return gridLayoutManager;
    }

    /**
     * The spacing values are raw ints from the attributes, used as pixels. The column maths assume
     * every item takes exactly one span.
     */
    private class SpacingItemDecoration extends ItemDecoration {

        private int horizontalSpacing;  //px
        private int verticalSpacing;  //px
        private int spanCount;
        private boolean equalSpacing;   //等间距，左右白框保持一致

        public SpacingItemDecoration(int horizontalSpacing, int verticalSpacing, int spanCount, boolean equalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
            this.spanCount = spanCount;
            this.equalSpacing = equalSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // The column comes from the adapter position, so it holds only while each row is
            // filled left to right with single-span items.
            int position = parent.getChildPosition(view);   //当前item的position
            int column = position % spanCount;  //当前item的列号

            if (this.equalSpacing) {
                // With spacing 30 and 3 spans, columns 0, 1 and 2 get left 30, 20, 10 and right
                // 10, 20, 30. That puts 30 between every pair of neighbours and 30 at both outer
                // edges.
                outRect.left = this.horizontalSpacing - this.horizontalSpacing * column / spanCount; //range[horizontalSpacing, 0]
                outRect.right = this.horizontalSpacing * (column + 1) / spanCount; //range[0, horizontalSpacing]
                // Only the first row gets a top margin, and every row gets a bottom margin, so the
                // top edge, the gaps between rows and the bottom edge all equal verticalSpacing.
                if (position < spanCount) {
                    outRect.top = verticalSpacing;
                }
                outRect.bottom = verticalSpacing;
            } else {
                // Without equal spacing the outer edges get nothing. With spacing 30 and 3 spans,
                // left is 0, 10, 20 and right is 20, 10, 0, so neighbours are still 30 apart.
                outRect.left = this.horizontalSpacing * column / spanCount;
                outRect.right = this.horizontalSpacing - this.horizontalSpacing * (column + 1) / spanCount;
                // The top margin is skipped for the first row, so vertical space appears only
                // between rows.
                if (position >= spanCount) {
                    outRect.top = verticalSpacing;
                }
            }

        }
    }

    /**
     * When the layout manager exists this delegates to it; that call reports
     * RecyclerView.NO_POSITION when no item is visible.
     */
    public int getFirstVisiblePosition() {
        return gridLayoutManager != null ? gridLayoutManager.findFirstVisibleItemPosition() : 0;
    }

    public int getLastVisiblePosition() {
        return gridLayoutManager != null ? gridLayoutManager.findLastVisibleItemPosition() : 0;
    }
}
