/*
 * Binds VideoInfo items to grid cells built from the sam_myvideo_list_item layout: each cell's
 * thumbnail height is fixed when its holder is created, and on bind the shared image worker loads
 * the item's thumbnail URL into it.
 */
package com.dordeno.camdy.page.personal.newperson;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dordeno.camdy.R;
import com.dordeno.camdy.component.base.BaseAdapter;
import com.dordeno.camdy.model.VideoInfo;
import com.dordeno.jallarix.common.bitmapfun.util.ImageFetcherWithListener;

public class VideoFragmentAdapter extends BaseAdapter<VideoInfo, VideoFragmentAdapter.ViewHolder> {
    private Context mContext;

    private ImageFetcherWithListener thumbImageWorker;
    private int thumbSize;

    public VideoFragmentAdapter(Context context, ImageFetcherWithListener imageworker, int thumbSize) {
        super(context, R.layout.sam_myvideo_list_item);
        mContext = context;
        this.thumbImageWorker = imageworker;
        this.thumbSize = thumbSize;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, VideoInfo videoInfo) {
        // Called on every bind, so a reused cell requests the new item's thumbnail.
        thumbImageWorker.loadImage(videoInfo.getThumbUrl(), holder.mThumbImg);
    }

    @Override
    public ViewHolder onCreateViewHolder(View view, int viewType) {

        ViewHolder holder = new ViewHolder();
        holder.mThumbImg = (ImageView) view.findViewById(R.id.img_video_thumbnail);

        // The cast requires the thumbnail's parent in the item layout to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.mThumbImg.getLayoutParams();
        lp.height = thumbSize;
        // The height ends as thumbSize * 3 / 2 in integer math, so 334 gives 501; the width stays
        // as the layout sets it.
        lp.height = thumbSize * 3 / 2;

        return holder;
    }

    public class ViewHolder {
        public ImageView mThumbImg;
    }
}
