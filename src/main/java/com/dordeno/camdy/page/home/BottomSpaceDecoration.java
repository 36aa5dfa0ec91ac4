/*
 * Adds a one-density-pixel gap below every item of a RecyclerView, converting it to pixels through
 * the page's context each time the offsets are asked for.
 */
package com.dordeno.camdy.page.home;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dordeno.jallarix.common.ComUtil;

class BottomSpaceDecoration extends RecyclerView.ItemDecoration {

    final TopicListViewPage page;

    BottomSpaceDecoration(TopicListViewPage page) {
        this.page = page;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = ComUtil.dpToPixel(page.getContext(), 1);
    }
}
