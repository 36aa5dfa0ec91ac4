package com.dordeno.jallarix.storyboard.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a story grid: each item is inflated from the view layout set and bound by the
 * subclass, which marks the focused item; a click on an item goes to the item click listener.
 */
public abstract class StoryGridAdapter<T> extends RecyclerView.Adapter<StoryViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final LayoutInflater mInflater;
    private int mViewId;
    private int mFocusIndex = -1;
    protected List<T> mItemInfoList;
    OnItemClickListener mOnItemClickListener;

    public StoryGridAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public StoryGridAdapter(Context context, List<T> itemInfoList) {
        mInflater = LayoutInflater.from(context);
        mItemInfoList = itemInfoList;
    }

    public void setViewId(int viewId) {
        mViewId = viewId;
    }

    public int getmFocusIndex() {
        return mFocusIndex;
    }

    public abstract void doBindViewHolder(StoryViewHolder holder, int position);

    @Override
    public StoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoryViewHolder(mInflater.inflate(mViewId, parent, false));
    }

    @Override
    public void onBindViewHolder(StoryViewHolder holder, int position) {
        doBindViewHolder(holder, position);
        holder.itemView.setOnClickListener(mOnItemClickListener == null ? null
                : new AdapterItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return mItemInfoList == null ? 0 : mItemInfoList.size();
    }
}
