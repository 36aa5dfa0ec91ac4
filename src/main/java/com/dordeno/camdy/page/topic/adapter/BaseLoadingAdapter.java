/*
 * Adds a load-more footer to a RecyclerView adapter. A null entry appended to the shared data list
 * marks the footer row, and getItemViewType maps null to the loading type. Reaching the bottom
 * (see LoadingScrollListener) appends that null, sets mIsLoading and calls
 * OnLoadingListener.loading(). The owner then ends the load with setLoadingComplete,
 * setLoadingNoMore or setLoadingError. Subclasses create and bind the normal rows, and grid and
 * staggered layout managers are set up so the footer spans the full width; the RecyclerView needs
 * its layout manager before the constructor runs.
 */
package com.dordeno.camdy.page.topic.adapter;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordeno.camdy.R;

import java.util.List;

public abstract class BaseLoadingAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static String TAG = "BaseLoadingAdapter";

    public interface OnLoadingListener {
        public void loading();
    }

    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_LOADING = 1;
    /**
     * Set by LoadingScrollListener and LoadingClickListener and cleared by the setLoading*
     * methods; while true, reaching the bottom starts no new load.
     */
    public boolean mIsLoading = false;

    private StaggeredGridLayoutManager staggeredLayoutManager;

    /**
     * The most recent footer holder from onCreateViewHolder, whose views the setLoading* methods
     * and listeners change; it stays null until a footer row has been created.
     */
    BaseLoadingAdapter.LoadingViewHolder loadingViewHolder;
    OnLoadingListener loadingListener;
    /**
     * The same list object the subclass binds from; null entries in it are footer rows.
     */
    private List<T> data;
    /**
     * Starts true so that the first onScrolled call received only clears it and never triggers a
     * load.
     */
    boolean ignoreScroll = true;
    private RecyclerView mRecyclerView;

    public BaseLoadingAdapter(RecyclerView recyclerView, List<T> data) {
        this.data = data;

        mRecyclerView = recyclerView;

        // The layout manager is read only here, so one set on the RecyclerView later is not seen.
        configureLayoutManager(recyclerView);
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    /**
     * 设置加载更多事件监听
     *
     * @param listener
     */
    public void setOnLoadingListener(OnLoadingListener listener) {
        // Each call adds one more scroll listener to the RecyclerView.
        addScrollListener(mRecyclerView);
        this.loadingListener = listener;
    }

    /**
     * 加载完成，移除加载项
     */
    public void setLoadingComplete() {
        // Removes the footer only when the last entry is null. For example, with 10 videos plus
        // the footer, index 10 is removed and notifyItemRemoved(10) animates it out; otherwise
        // mIsLoading is left as it was.
        if (data.size() > 0) {
            if (data.get(data.size() - 1) == null) {
                mIsLoading = false;
                /**
                 * 删除loading
                 */
                int loadingPosition = data.size() - 1;
                data.remove(loadingPosition);
                this.notifyItemRemoved(loadingPosition);
            }
        }
    }

    /**
     * 已加载全部内容
     */
    public void setLoadingNoMore() {

        // The footer row stays in place and only shows its final text; mIsLoading is cleared even
        // when no footer holder exists.
        mIsLoading = false;
        if (loadingViewHolder != null) {
            loadingViewHolder.progressBar.setVisibility(View.GONE);
            loadingViewHolder.loadingText.setText("已加载完！");
        }
    }

    /**
     * 加载错误
     */
    public void setLoadingError() {
        // With no footer holder yet, nothing changes, mIsLoading included; otherwise a tap on the
        // text retries through LoadingClickListener.
        if (loadingViewHolder != null) {

            mIsLoading = false;
            loadingViewHolder.progressBar.setVisibility(View.GONE);
            loadingViewHolder.loadingText.setText("加载失败，点击重新加载！");
            loadingViewHolder.loadingText.setOnClickListener(new LoadingClickListener(this));
        }
    }

    /**
     * 检测是否可以滚动
     */
    final boolean canScrollDown(RecyclerView view) {
        // Direction 1 asks about scrolling toward the bottom, so false means the end of the list
        // is showing.
        return ViewCompat.canScrollVertically(view, 1);
    }

    private void configureLayoutManager(RecyclerView recyclerView) {

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // This only logs: with a null manager neither instanceof test below matches, so no footer
        // span handling is set up.
        if (layoutManager == null) {
            Log.e(TAG, "LayoutManager 为空,请先设置 recycleView.setLayoutManager(...)");
        }

        /**
         * 用于设置GridLayoutManage 加载更多ItemSpan
         */
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new LoadingSpanSizeLookup(this, gridLayoutManager));
        }

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Kept so that onBindViewHolder can give the footer full-span params; for a grid the
            // span lookup does that job instead.
            staggeredLayoutManager = (StaggeredGridLayoutManager) layoutManager;
        }
    }

    /**
     * 添加一条加载更多数据
     */
    final void addLoadingItem() {

        // An empty list gets no footer row.
        if (data.size() == 0) {
            return;
        }

        /**
         * 避免重复添加
         */
        if (data.get(data.size() - 1) == null) {
            return;
        }

        /**
         * 添加进行动画
         */
        data.add(data.size(), null);
        BaseLoadingAdapter.this.notifyItemInserted(data.size() - 1);
    }

    private void addScrollListener(RecyclerView recyclerView) {
        if (recyclerView == null) {
            Log.e(TAG, "recycleView 为空");
            return;
        }

        recyclerView.addOnScrollListener(new LoadingScrollListener(this));
    }

    @Override
    public int getItemViewType(int position) {
        // Positions map straight onto data, so the footer's position is its index in the list.
        return (data.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_NORMAL) {
            holder = onCreateNormalViewHolder(parent);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_layout, parent, false);
            // Each new loading holder replaces the stored one.
            holder = loadingViewHolder = new LoadingViewHolder(view);
        }
        return holder;
    }

    public abstract void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_NORMAL) {
            onBindNormalViewHolder(holder, position);
        } else {
            // 设置加载布局占满整行。
            if (staggeredLayoutManager != null) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Full span stretches the footer across every staggered column.
                layoutParams.setFullSpan(true);
                loadingViewHolder.loadingLayout.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the footer row when it is present.
        return data.size();
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public TextView loadingText;
        public LinearLayout loadingLayout;


        /**
         * Finds the progress bar, text and container in loading_layout, the views the setLoading*
         * methods and listeners update.
         */
        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_loading);
            loadingText = (TextView) view.findViewById(R.id.tv_loading);
            loadingLayout = (LinearLayout) view.findViewById(R.id.lly_loading);
        }
    }
}
