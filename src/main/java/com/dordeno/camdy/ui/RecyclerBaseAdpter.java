package com.dordeno.camdy.ui;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a data list with an optional header row before the items and an
 * optional footer row after them. Subclasses build and bind each kind of row; adapter positions
 * are turned into list indexes with getRealItemPosition.
 */
public abstract class RecyclerBaseAdpter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_FOOTER = 3;

    protected List<T> mList;
    /**
     * Public so the click wrappers of subclasses can reach it; null until setItemListener.
     */
    public RecyclerViewItemListener mListener;

    public interface RecyclerViewItemListener {
        void onItemClicked(int position);
    }

    public abstract boolean isSupportHeaderItem();

    public abstract boolean isSupportFooterItem();

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    /**
     * Keeps the given list itself (no copy); callers notify the change themselves.
     */
    public void setDataList(List<T> list) {
        mList = list;
    }

    public void setItemListener(RecyclerViewItemListener listener) {
        mListener = listener;
    }

    /**
     * Null for an index outside the list, or when there is no list.
     */
    public T getListItem(int index) {
        if (mList == null || index < 0 || index >= mList.size()) {
            return null;
        }
        return mList.get(index);
    }

    /**
     * Adapter position to list index: one less when a header row comes first.
     */
    public int getRealItemPosition(int position) {
        return isSupportHeaderItem() ? position - 1 : position;
    }

    private int getListCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemCount() {
        return getListCount() + (isSupportHeaderItem() ? 1 : 0) + (isSupportFooterItem() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isSupportHeaderItem() && position == 0) {
            return TYPE_HEADER;
        }
        if (isSupportFooterItem() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        }
        if (viewType == TYPE_FOOTER) {
            return onCreateFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, position);
        } else if (viewType == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, position);
        } else {
            onBindItemViewHolder(holder, position);
        }
    }
}
