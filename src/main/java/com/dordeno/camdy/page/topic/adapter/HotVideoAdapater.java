/*
 * Binds VideoInfo items for the BaseAdapter base class with the topic_detail_list_item layout.
 * onCreateViewHolder finds the cover ImageView, and onBindViewHolder loads the item's thumbnail
 * URL into it through NetImageUtils.
 */
package com.dordeno.camdy.page.topic.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.component.base.BaseAdapter;
import com.dordeno.camdy.model.VideoInfo;

public class HotVideoAdapater extends BaseAdapter<VideoInfo, HotVideoAdapater.HotVideoViewHolder> {

    private Context mContext;

    public HotVideoAdapater(Context context) {
        super(context, R.layout.topic_detail_list_item);
        mContext = context;
    }

    @Override
    public void onBindViewHolder(HotVideoViewHolder holder, VideoInfo item) {
        // A null item skips loading and leaves the cover untouched.
        if (item != null) {
            NetImageUtils.loadImage(mContext, item.getThumbUrl(), holder.coverImage);
        }
    }

    @Override
    public HotVideoViewHolder onCreateViewHolder(View view, int viewType) {
        HotVideoViewHolder holder = new HotVideoViewHolder();
        holder.coverImage = (ImageView) view.findViewById(R.id.cover_img);
        return holder;
    }

    /**
     * A plain holder object, not a RecyclerView.ViewHolder, that only keeps the cover view found
     * in onCreateViewHolder.
     */
    class HotVideoViewHolder {
        public ImageView coverImage;
    }
}
