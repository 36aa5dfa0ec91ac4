/*
 * Recycler adapter for topic search results, built on RecyclerBaseAdpter with both header and
 * footer. The header is a fixed title bar, items are TopicCategoryDetailListItemViewHolder rows
 * filled from TopicInfo entries, and the footer is a LoadingMoreFooterView whose status follows
 * hasMore. The adapter keeps the footer view it creates, so scroll code can read the footer's
 * status through getFooterView. setHasMore must be called before a refresh for the next footer
 * bind to reflect it.
 */
package com.dordeno.camdy.page.search;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.page.topic.TopicCategoryDetailListItemViewHolder;
import com.dordeno.camdy.ui.RecyclerBaseAdpter;
import com.dordeno.camdy.ui.pulltorefresh.LoadingMoreFooterView;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.MSize;

public class SearchTopicListAdapter extends RecyclerBaseAdpter<TopicInfoMgr.TopicInfo> {
    /**
     * Passed unchanged to every item holder.
     */
    private MSize itemSize;
    /**
     * Stays -1, since nothing in this class changes it, and is passed to each item holder.
     */
    private int topicId = -1;
    /**
     * Null until the footer holder is first created, so getFooterView returns null before then.
     */
    private LoadingMoreFooterView footerView;
    /**
     * Starts false and is read only when the footer is bound.
     */
    private boolean hasMore;

    public SearchTopicListAdapter(MSize itemSize) {
        super();
        this.itemSize = itemSize;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public LoadingMoreFooterView getFooterView() {
        return footerView;
    }

    @Override
    public boolean isSupportHeaderItem() {
        return true;
    }

    @Override
    public boolean isSupportFooterItem() {
        return true;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        TopicFooterViewHolder viewHolder1 = (TopicFooterViewHolder) viewHolder;
        // Unlike the history footer, this footer stays visible even when there are no results.
        viewHolder1.rootView.setVisibility(View.VISIBLE);
        if (hasMore) {
            // The status is set on the stored footerView rather than on the holder passed in. It
            // is 1 when hasMore is true and 6 otherwise. TopicScrollListener separately checks for
            // status 2.
            footerView.setStatus(1);
        } else {
            footerView.setStatus(6);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        // The position is mapped with getRealItemPosition, and the entry is cast to TopicInfo for
        // updateInfo.
        int realPos = getRealItemPosition(pos);
        TopicCategoryDetailListItemViewHolder itemViewHolder = (TopicCategoryDetailListItemViewHolder) viewHolder;
        itemViewHolder.updateInfo((TopicInfoMgr.TopicInfo) getListItem(realPos));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int viewType) {
        // A 38dp-high header with a bold 15sp title, centred vertically and inset 8dp from the
        // left.
        RelativeLayout layout = new RelativeLayout(viewGroup.getContext());
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ComUtil.dpToPixel(viewGroup.getContext(), 38)));
        TextView titleTextView = new TextView(viewGroup.getContext());
        titleTextView.setTextColor(Color.parseColor("#424242"));
        titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        titleTextView.setText("相关话题");
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        titleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleLayoutParams.leftMargin = ComUtil.dpToPixel(viewGroup.getContext(), 8);
        layout.addView(titleTextView, titleLayoutParams);
        return new TopicHeaderViewHolder(layout);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup viewGroup, int viewType) {
        // Each call replaces footerView, so the field points to the most recently created footer.
        // It starts at status 6, the same value as the no-more case.
        footerView = new LoadingMoreFooterView(viewGroup.getContext());
        footerView.setStatus(6);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ComUtil.dpToPixel(viewGroup.getContext(), 49)
        );
        footerView.setLayoutParams(layoutParams);
        return new TopicFooterViewHolder(footerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent without attaching, so the parent's layout parameters apply
        // to the row root.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.sam_topic_category_detail_list_item, viewGroup, false);
        // Every holder gets the same itemSize, topicId -1 and true.
        TopicCategoryDetailListItemViewHolder viewHolder = new TopicCategoryDetailListItemViewHolder(
                view, itemSize, topicId, true);
        return viewHolder;
    }

    private class TopicHeaderViewHolder extends RecyclerView.ViewHolder {
        public TopicHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class TopicFooterViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public TopicFooterViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
        }
    }
}
