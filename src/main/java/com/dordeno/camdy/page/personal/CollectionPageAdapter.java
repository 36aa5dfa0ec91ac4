/*
 * Binds VideoInfo items into fixed-size thumbnail cells plus one full-span loading footer, with no
 * header. Cell width comes from CollectionPage and height is 1.5 times the width. The footer
 * created last is kept in footerView, and each footer bind sets its status from hasMore, which the
 * page sets before new data arrives.
 */
package com.dordeno.camdy.page.personal;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.model.VideoInfo;
import com.dordeno.camdy.ui.RecyclerBaseAdpter;
import com.dordeno.camdy.ui.pulltorefresh.LoadingMoreFooterView;
import com.dordeno.jallarix.common.ComUtil;

public class CollectionPageAdapter extends RecyclerBaseAdpter<VideoInfo> {
    private int itemWidth;
    private boolean hasMore;
    /**
     * Holds only the footer view created most recently. It is null until the first footer holder
     * is created.
     */
    private LoadingMoreFooterView footerView;

    public CollectionPageAdapter(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public LoadingMoreFooterView getFooterView() {
        return footerView;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public boolean isSupportHeaderItem() {
        return false;
    }

    @Override
    public boolean isSupportFooterItem() {
        return true;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Full span is set again on bind so the footer stretches across all three columns whatever
        // params it carries.
        StaggeredGridLayoutManager.LayoutParams layoutParams =
                (StaggeredGridLayoutManager.LayoutParams) ((FooterViewHolder) holder).rootView.getLayoutParams();
        layoutParams.setFullSpan(true);

        // The status is set on the footerView field, with 1 when more data is flagged and 0
        // otherwise.
        if (hasMore) {
            footerView.setStatus(1);
        } else {
            footerView.setStatus(0);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // The adapter position is mapped to a list index with getRealItemPosition, and that index
        // is also what the click wrapper receives.
        int realPosition = getRealItemPosition(position);
        VideoInfo info = getListItem(realPosition);
        NetImageUtils.loadImage(itemViewHolder.thumbnail.getContext(),
                R.drawable.vivasam_video_mine_defimg, R.drawable.vivasam_video_mine_defimg,
                info.getMediumThumbUrl(), itemViewHolder.thumbnail);
        // The cover overlay shows only when getShowState() is 1. Other values hide it, so a
        // recycled cell does not keep a stale overlay.
        if (info.getShowState() == 1) {
            itemViewHolder.coverView.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.coverView.setVisibility(View.GONE);
        }
        // A new click wrapper is attached on every bind, replacing the previous one, so clicks use
        // this bind's position.
        itemViewHolder.thumbnail.setOnClickListener(new CollectionAdapterClickWrapper(this, realPosition));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        footerView = new LoadingMoreFooterView(parent.getContext());
        // A new footer starts with status 6 until it is first bound.
        footerView.setStatus(6);
        // The footer is 120dp tall and fills the width. Example: at 3× density that is 360px.
        StaggeredGridLayoutManager.LayoutParams lp =
                new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ComUtil.dpToPixel(parent.getContext(), 120));
        lp.setFullSpan(true);
        footerView.setLayoutParams(lp);
        return new FooterViewHolder(footerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching lets the RecyclerView supply
        // StaggeredGridLayoutManager params, which the holder's cast relies on.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.sam_myvideo_list_item, parent, false);
        return new ItemViewHolder(itemView, itemWidth);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private ImageView coverView;

        public ItemViewHolder(View itemView, int cellWidth) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.img_video_thumbnail);
            coverView = (ImageView) itemView.findViewById(R.id.img_video_cover);
            StaggeredGridLayoutManager.LayoutParams layoutParams =
                    (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = cellWidth;
            // Integer maths gives height = width × 3 / 2. Example: a 328px cell is 492px tall.
            layoutParams.height = cellWidth  * 3  / 2;
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
        }
    }
}
