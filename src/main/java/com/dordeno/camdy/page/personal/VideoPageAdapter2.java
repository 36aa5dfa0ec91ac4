/*
 * Shows a list of VideoInfo items as fixed-size thumbnails on top of BaseLoadingAdapter. The
 * adapter keeps its own reference to the list, also handed to the base class, and binds each
 * position by loading the item's medium thumbnail URL into the row's image at the width and height
 * given to the constructor. Taps on a thumbnail that has an image are reported through
 * OnItemClickListener with the bound position.
 */
package com.dordeno.camdy.page.personal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.model.VideoInfo;
import com.dordeno.camdy.page.topic.adapter.BaseLoadingAdapter;

import java.util.List;

public class VideoPageAdapter2 extends BaseLoadingAdapter<VideoInfo> {
    /**
     * Same list object the base class receives; setData replaces both so binding reads what the
     * base class counts.
     */
    private List<VideoInfo> videos;
    /**
     * Pixel size given to every thumbnail: w=360 and h=480 make each thumbnail view 360 by 480.
     */
    private int mWidth;
    private int mHeight;
    private Context mContext;

    public VideoPageAdapter2(Context context, RecyclerView rv, List<VideoInfo> videos, int w, int h) {
        super(rv, videos);
        mContext = context;
        this.videos = videos;
        mWidth = w;
        mHeight = h;
    }

    @Override
    public void setData(List<VideoInfo> list) {
        // The field is updated before super.setData, so a bind triggered by the base class already
        // reads the new list.
        videos = list;
        super.setData(videos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sam_myvideo_list_item, parent, false);
        return new DesignViewHolder(view);
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DesignViewHolder viewHolder = (DesignViewHolder) holder;
        VideoInfo info = videos.get(position);
        // The MATCH_PARENT and WRAP_CONTENT values are overridden at once by the fixed size; new
        // params are built on every bind.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.width = mWidth;
        params.height = mHeight;
        viewHolder.thumbnail.setLayoutParams(params);

        // With null info or an empty medium thumbnail URL, the default image is shown and the
        // click listener is cleared.
        if (info != null && !TextUtils.isEmpty(info.getMediumThumbUrl())) {
            NetImageUtils.loadImage(mContext,
                    R.drawable.vivasam_video_mine_defimg,
                    info.getMediumThumbUrl(),
                    viewHolder.thumbnail);
            // The position is captured at bind time, while the listener field is read at click
            // time, so a listener set later still receives clicks and a null one makes the tap do
            // nothing.
            viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        } else {
            viewHolder.thumbnail.setImageResource(R.drawable.vivasam_video_mine_defimg);
            // Holders are recycled, so clearing the listener stops a placeholder row from keeping
            // the previous item's click.
            viewHolder.thumbnail.setOnClickListener(null);
        }
    }

    public class DesignViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public DesignViewHolder(View itemView) {
            super(itemView);

            thumbnail = (ImageView) itemView.findViewById(R.id.img_video_thumbnail);
        }
    }

    /**
     * Null until setOnItemClickListener is called.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener l) {
        onItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
