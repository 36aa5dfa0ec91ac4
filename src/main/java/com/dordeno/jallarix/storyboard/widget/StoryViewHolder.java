package com.dordeno.jallarix.storyboard.widget;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Holds an item view of a story grid and finds its child views by id, once each.
 */
public class StoryViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<View>();

    public StoryViewHolder(View itemView) {
        super(itemView);
    }

    public View getViewById(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }
}
