/*
 * Draws one tab-wide bar whose left edge is (position + positionOffset) times the tab width. The
 * values are updated from the pager's onPageScrolled callbacks. setTabCount must match the number
 * of tabs, and setViewPager sets the starting page before any scroll arrives.
 */
package com.dordeno.camdy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar under a row of equal tabs that follows the ViewPager: it is one tab wide and slides with
 * the page scroll.
 */
public class ViewPagerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept at least 1, so onDraw never divides by zero; with one tab the bar spans the full width.
     */
    private int tabCount = 1;
    private int position;
    private float positionOffset;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF4E00);
    }

    public void setTabCount(int count) {
        tabCount = Math.max(1, count);
        invalidate();
    }

    /**
     * Takes the bar color from a color resource.
     */
    public void setColor(int colorResId) {
        paint.setColor(getResources().getColor(colorResId));
        invalidate();
    }

    public void setViewPager(ViewPager viewPager, int position) {
        this.position = position;
        // The bar starts exactly on the given page until the first scroll callback.
        positionOffset = 0;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float offset, int offsetPixels) {
                ViewPagerIndicator.this.position = pos;
                positionOffset = offset;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a 300px width and 3 tabs, tabWidth is 100. At position 1 with offset 0.5, the bar
        // spans 150 to 250, halfway between the second and third tabs.
        float tabWidth = (float) getWidth() / tabCount;
        float left = (position + positionOffset) * tabWidth;
        canvas.drawRect(left, 0, left + tabWidth, getHeight(), paint);
    }
}
