/*
 * Draws a horizontal line one density-independent pixel tall under the rows of a RecyclerView.
 * getItemOffsets reserves that height below every item, and onDrawOver paints a rectangle of the
 * same height into the reserved gap, in the colour given to the constructor.
 */
package com.dordeno.camdy.page.personal.friend;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;

    public LinearItemDecoration(@ColorInt int color) {
        mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
    }

    public LinearItemDecoration() {
        // Colour 0 is fully transparent, so this form reserves the gaps but paints nothing
        // visible.
        this(0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Converts 1dp to pixels and truncates the result: density 2.0 gives 2, and density 1.5
        // gives 1.5, which becomes 1.
        int dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                parent.getResources().getDisplayMetrics());
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int size = layoutManager.getChildCount();
        Rect rect = new Rect();
        // Walks only the attached children and stops before the last one, so nothing is drawn when
        // there are zero or one children.
        for (int i = 0; i < size - 1; i++) {
            View lastView = layoutManager.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) lastView.getLayoutParams();
            // The strip starts below the child's bottom margin and has the same height as the
            // offset reserved in getItemOffsets.
            int topDelta = lastView.getBottom() + lp.bottomMargin;
            rect.set(lastView.getLeft() + lp.leftMargin + lastView.getPaddingLeft(), topDelta, lastView.getRight
                    () - lastView.getPaddingRight() - lp.rightMargin, topDelta + dividerHeight);
            canvas.drawRect(rect, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                parent.getResources().getDisplayMetrics());
        outRect.set(0, 0, 0, dividerHeight);
    }
}
