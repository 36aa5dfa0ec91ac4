/*
 * Binds topic category records into a RecyclerView grid of square cells, each showing a name and
 * an icon fetched through the supplied image worker. The adapter turns off header and footer
 * support, so only item view holders are created and bound. Each holder sizes its cell to a third
 * of the screen width and attaches one shared click listener. Binding stores the item's resolved
 * position on the cell's root view as its tag.
 */
package com.dordeno.camdy.page.topic;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.data.topic.TopicCategorysInfoMgr;
import com.dordeno.camdy.ui.RecyclerBaseAdpter;
import com.dordeno.jallarix.common.DeviceInfo;
import com.dordeno.jallarix.common.bitmapfun.util.ImageFetcherWithListener;

public class TopicCategoryListAdapter extends RecyclerBaseAdpter<TopicCategorysInfoMgr.TopicCategorysInfo> {

    private ImageFetcherWithListener mImageWorker;
    /**
     * One listener instance, built with this adapter, is shared by every cell, so per-item
     * identity has to come from the clicked view itself.
     */
    private View.OnClickListener mOnClickListener = new CategoryListItemClickListener(this);

    private class CategoryViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public TextView categoryNameView;

        public ImageView iconView;

        private RelativeLayout mainLayout;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;

            mainLayout = (RelativeLayout) itemView.findViewById(R.id.main_layout);
            categoryNameView = (TextView) itemView.findViewById(R.id.text_category_name);
            iconView = (ImageView) itemView.findViewById(R.id.img_icon);

            // Cells are square and a third of the screen wide: a 1080 px wide screen gives 360 ×
            // 360 px. The cast below assumes main_layout sits inside a RelativeLayout parent in
            // the item layout.
            int width = DeviceInfo.getScreenSize(mainLayout.getContext()).width;
            width = width / 3;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainLayout
                    .getLayoutParams();
            params.height = width;
            params.width = width;
            mainLayout.setLayoutParams(params);

            // This runs in the constructor, so each holder gets the listener once rather than on
            // every rebind.
            itemView.setOnClickListener(mOnClickListener);
        }
    }

    public TopicCategoryListAdapter(ImageFetcherWithListener worker) {
        mImageWorker = worker;
    }

    @Override
    public boolean isSupportHeaderItem() {
        return false;
    }

    @Override
    public boolean isSupportFooterItem() {
        return false;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int headerPosition) {

    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int footerPosition) {

    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int itemPosition) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        // The raw adapter position goes through getRealItemPosition before the list lookup, and
        // the converted value is also what ends up in the tag.
        itemPosition = getRealItemPosition(itemPosition);
        TopicCategorysInfoMgr.TopicCategorysInfo categoryItem = this.getListItem(itemPosition);
        viewHolder.categoryNameView.setText(categoryItem.name);
        // Without an image worker the icon view keeps its current drawable.
        if (mImageWorker != null) {
            mImageWorker.loadImage(categoryItem.iconUrl, viewHolder.iconView);
        }

        // The shared listener receives only the clicked view, so this tag is what ties a click
        // back to a list item.
        viewHolder.rootView.setTag(itemPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerViewType) {
        // Header and footer support is off, so these null holders are not expected to be
        // requested.
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent,
            int footerViewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int itemViewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sam_topic_category_item, parent, false);

        CategoryViewHolder viewHolder = new CategoryViewHolder(view);
        return viewHolder;
    }

}
