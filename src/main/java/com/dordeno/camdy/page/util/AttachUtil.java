package com.dordeno.camdy.page.util;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

/**
 * A list is "attached" when it shows its top: it cannot scroll further up (an empty list counts).
 */
public final class AttachUtil {

    public static boolean isRecyclerViewAttach(RecyclerView recyclerView) {
        return recyclerView != null && !recyclerView.canScrollVertically(-1);
    }

    public static boolean isAdapterViewAttach(AbsListView listView) {
        if (listView == null) {
            return false;
        }
        if (listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }
}
