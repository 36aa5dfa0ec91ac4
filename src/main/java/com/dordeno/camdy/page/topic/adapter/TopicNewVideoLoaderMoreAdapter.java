/*
 * Shows VideoInfo items as fixed-size covers in a load-more list built on BaseLoadingAdapter.
 * videos is the same list object the base class holds, so positions and the null footer entry
 * match in both. Each bound cover gets a NewVideoItemClickListener that reports its position to
 * the listener set by setOnItemClickListener.
 */
package com.dordeno.camdy.page.topic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.model.VideoInfo;

import java.util.List;

public class TopicNewVideoLoaderMoreAdapter extends BaseLoadingAdapter<VideoInfo> {
    private Context mContext;

    private List<VideoInfo> videos;

    /**
     * Read by NewVideoItemClickListener when a cover is tapped; while it is null, taps are
     * ignored.
     */
    TopicNewVideoLoaderMoreAdapter.OnItemClickListener itemClickListener;

    /**
     * The exact pixel size applied to every cover in onBindNormalViewHolder.
     */
    private int mWidth;
    private int mHeight;

    public TopicNewVideoLoaderMoreAdapter(Context context, RecyclerView recyclerView, List<VideoInfo> data, int width, int height) {
        super(recyclerView, data);

        this.mContext = context;
        this.videos = data;

        this.mWidth = width;
        this.mHeight = height;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;

    }

    @Override
    public void setData(List<VideoInfo> data) {
        this.videos = data;
        super.setData(this.videos);
    }

    public class DesignViewHolder extends RecyclerView.ViewHolder {

        public ImageView videoCover;

        public DesignViewHolder(View itemView) {
            super(itemView);

            videoCover = (ImageView) itemView.findViewById(R.id.cover_img);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent) {
        // Inflated without attaching to parent, as RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_detail_list_item, parent, false);
        DesignViewHolder viewHolder = new DesignViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {

        DesignViewHolder designViewHolder = (DesignViewHolder) holder;

        // Only non-null entries reach this method, since the base class sends null entries to the
        // footer type.
        VideoInfo video = videos.get(position);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The MATCH_PARENT and WRAP_CONTENT given to the constructor are overwritten: a width of
        // 360 and a height of 480 make every cover 360x480 px.
        params.width = mWidth;
        params.height = mHeight;
        designViewHolder.videoCover.setLayoutParams(params);

        // A null video or empty URL shows the default image and clears the click listener, so a
        // reused holder keeps nothing from its earlier item.
        if (video != null && !TextUtils.isEmpty(video.getMediumThumbUrl())) {
            NetImageUtils.loadImage(mContext, R.drawable.vivasam_video_mine_defimg, video.getMediumThumbUrl(), designViewHolder.videoCover);
            // A new listener is made on each bind so it carries this position.
            designViewHolder.videoCover.setOnClickListener(new NewVideoItemClickListener(this, position));
        } else {
            designViewHolder.videoCover.setImageResource(R.drawable.vivasam_video_mine_defimg);
            designViewHolder.videoCover.setOnClickListener(null);
        }
    }
}
