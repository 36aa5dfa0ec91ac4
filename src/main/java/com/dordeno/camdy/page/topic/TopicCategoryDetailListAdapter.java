/*
 * Binds a list of TopicInfo rows plus a loading footer on top of RecyclerBaseAdpter, with no
 * header row. Each row is a TopicCategoryDetailListItemViewHolder built with a shared item size.
 * Its order type is copied in on every bind, so setmOrderType takes effect as rows are rebound.
 * The footer view is kept in a field once created, and its status is chosen from hasMore whenever
 * the footer is bound.
 */
package com.dordeno.camdy.page.topic;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dordeno.camdy.R;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.ui.RecyclerBaseAdpter;
import com.dordeno.camdy.ui.pulltorefresh.LoadingMoreFooterView;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.MSize;

public class TopicCategoryDetailListAdapter extends RecyclerBaseAdpter<TopicInfoMgr.TopicInfo> {

    /**
     * Size given to every row's three thumbnails.
     */
    private MSize itemSize;
    private boolean hasMore = false;
    private int orderType;
    /**
     * Set only in onCreateFooterViewHolder, so it is null until the footer has been created, and
     * getFooterView returns null before that.
     */
    private LoadingMoreFooterView footerView;


    public TopicCategoryDetailListAdapter(MSize itemSize, int orderType) {
        this.itemSize = itemSize;
        this.orderType = orderType;
    }

    @Override
    public boolean isSupportHeaderItem() {
        return false;
    }

    @Override
    public boolean isSupportFooterItem() {
        return true;
    }

    public LoadingMoreFooterView getFooterView() {
        return footerView;
    }

    public void setHasMore(boolean hasMore) {
        // Read only when the footer is bound, so a change shows on the footer's next bind.
        this.hasMore = hasMore;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        FooterViewHolder viewHolder = (FooterViewHolder) holder;
        viewHolder.rootView.setVisibility(View.VISIBLE);
        // Status 1 when more pages remain, 6 otherwise, the same value the footer starts with.
        if(hasMore){
            footerView.setStatus(1);
        }else{
            footerView.setStatus(6);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicCategoryDetailListItemViewHolder viewHolder = (TopicCategoryDetailListItemViewHolder) holder;
        // The adapter position is mapped to a list index by getRealItemPosition before the lookup.
        TopicInfoMgr.TopicInfo info = getListItem(getRealItemPosition(position));
        // Copied on every bind because holders are reused and setmOrderType can change the value
        // after they are created.
        viewHolder.orderType = orderType;
        viewHolder.updateInfo(info);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Never called while isSupportHeaderItem returns false.
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        footerView = new LoadingMoreFooterView(parent.getContext());
        footerView.setStatus(6);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,ComUtil.dpToPixel(parent.getContext(),45));
        footerView.setLayoutParams(layoutParams);
        return new FooterViewHolder(footerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sam_topic_category_detail_list_item,parent, false);
        return new TopicCategoryDetailListItemViewHolder(view, itemSize, orderType, false);
    }

    public void setmOrderType(int orderType) {
        // Rows see the new order type the next time they are bound.
        this.orderType = orderType;
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder{
        public View rootView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }
    }
}
