/*
 * Binds topic entries to grid cells: onCreateViewHolder finds the cell's views and sizes them from
 * the item width given at construction, and onBindViewHolder fills them from one TopicInfo.
 * Thumbnails load through the ImageFetcherWithListener passed in by the caller, and each topic
 * type number maps to a label string.
 */
package com.dordeno.camdy.page.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.component.base.BaseAdapter;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.widget.RoundedTextView;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.bitmapfun.util.ImageFetcherWithListener;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

import java.util.List;

public class GridViewAdpter extends BaseAdapter<TopicInfoMgr.TopicInfo, GridViewAdpter.GridItemHolder> {
    private List<TopicInfoMgr.TopicInfo> mTopicList;
    /**
     * The caller owns this worker; the adapter only loads images through it.
     */
    private ImageFetcherWithListener mVideoThumbImageWorker;
    private Context mContext;

    /**
     * Width in pixels of one cell; the thumbnail height and the description width are derived from
     * it.
     */
    private int mItemWidth;

    public GridViewAdpter(Context context, List<TopicInfoMgr.TopicInfo> topicList, int itemwidth,
                          ImageFetcherWithListener thumbImageWorker) {
        super(context, R.layout.sam_topic_list_item2);
        mContext = context;
        mTopicList = topicList;
        mItemWidth = itemwidth;

        mVideoThumbImageWorker = thumbImageWorker;

    }

    @Override
    public void onBindViewHolder(GridItemHolder holder, TopicInfoMgr.TopicInfo data) {

        // Only the first cover path is requested, because the loop breaks after one pass.
        if (data.videoCoverList != null && data.videoCoverList.size() > 0) {
            for (String path : data.videoCoverList) {

                mVideoThumbImageWorker.loadImage(path, holder.mThumbImage);
                break;
            }
        }

        // A non-empty poster is requested after the cover into the same image view, so the poster
        // is requested last whenever both exist.
        if (data != null && !TextUtils.isEmpty(data.poster)) {
            mVideoThumbImageWorker.loadImage(data.poster,
                    holder.mThumbImage);
        }

        holder.mWatchCountView.setText("" + data.viewCount);
        holder.mVideoCountView.setText("" + data.videoCount);
        // The follow count is shown with a leading plus sign, for example 12 is shown as "+12".
        holder.mCollectionCountView.setText("+" + data.followCount);
        holder.mDescView.setText(data.title);

        String strTitle = "";

        // Types 1, 2 and 3 each get their own label; any other type leaves the tips text empty.
        if(data.type == 1){
            strTitle = mContext.getResources().getString(R.string.camdy_str_topic_type1);
        }else if (data.type == 2){
            strTitle = mContext.getResources().getString(R.string.camdy_str_topic_type2);
        }else if (data.type == 3){
            strTitle = mContext.getResources().getString(R.string.camdy_str_topic_type3);
        }
        holder.mTipsView.setText(strTitle);

    }

    @Override
    public GridItemHolder onCreateViewHolder(View view, int viewType) {


        GridItemHolder holder = new GridItemHolder();
        holder.mThumbLayout = (RelativeLayout) view.findViewById(R.id.layout_thumb);

        holder.mThumbImage = (RoundImageView) view.findViewById(R.id.imgview_thumbnail);
        holder.mWatchCountView = (TextView) view.findViewById(R.id.text_watch_count);
        holder.mVideoCountView = (TextView) view.findViewById(R.id.text_video_count);
        holder.mDescView = (TextView) view.findViewById(R.id.text_desc);
        holder.mTipsView = (TextView) view.findViewById(R.id.text_tips);
        holder.mCollectionCountView = (RoundedTextView) view.findViewById(R.id
                .text_collection_count);

        // These casts rely on the layout placing the thumbnail container and the description
        // inside a RelativeLayout.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder
                .mThumbLayout.getLayoutParams();
        params1.width = mItemWidth;
        // Thumbnail height is 1.5 times the width: a 200 px cell gives a 300 px thumbnail.
        params1.height = mItemWidth * 6 / 4;

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)
                holder.mDescView.getLayoutParams();
        params2.width = mItemWidth;

        // Rounds all four thumbnail corners by 4 dp, converted to pixels for this device.
        holder.mThumbImage.setCornerRadii(ComUtil.dpToPixel(holder
                .mThumbImage.getContext(), 4.0F), ComUtil.dpToPixel(holder.mThumbImage.getContext(), 4.0F),
                ComUtil.dpToPixel(holder.mThumbImage.getContext(), 4.0F), ComUtil.dpToPixel
                        (holder.mThumbImage.getContext(), 4.0F));
        return holder;
    }


    /**
     * Holds the views of one cell, looked up once in onCreateViewHolder and reused on every bind.
     */
    static class GridItemHolder {
        RelativeLayout mThumbLayout;
        RoundImageView mThumbImage;
        TextView mWatchCountView;
        TextView mVideoCountView;
        TextView mTipsView;
        RoundedTextView mCollectionCountView;
        TextView mDescView;
    }
}
