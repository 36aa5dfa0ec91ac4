package com.dordeno.camdy.page.home;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.widget.RoundedTextView;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

/**
 * Holds the views of one topic card: the constructor looks them up and sizes the thumbnail from
 * the item width, and updateInfo fills them from a TopicInfo. A click listener set beforehand with
 * setOnItemClickListener is attached to the thumbnail during updateInfo.
 */
public class TopicListItemViewHolder extends RecyclerView.ViewHolder {

    private TextView mDescView;
    private TextView mTipsView;
    private RoundImageView mThumbImage;
    private RelativeLayout mThumbLayout;
    private TextView mWatchCountView;
    private TextView mVideoCountView;
    private RoundedTextView mCollectionCountView;

    /**
     * Overlay image that is shown only for topics whose state is 3.
     */
    private RoundImageView mTopicCoverView;

    private View.OnClickListener mItemClickListener;


    public TopicListItemViewHolder(View itemView, int itemWidth) {
        super(itemView);

        mThumbLayout = (RelativeLayout) itemView.findViewById(R.id.layout_thumb);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mThumbLayout
                .getLayoutParams();
        params1.width = itemWidth;
        // Thumbnail height is 1.5 times the width: a 240 px item gives 360 px.
        params1.height = itemWidth * 6 / 4;

        mTopicCoverView = (RoundImageView) itemView.findViewById(R.id.img_topic_cover);
        mThumbImage = (RoundImageView) itemView.findViewById(R.id.imgview_thumbnail);
        // Both the thumbnail and the cover overlay get 4 dp rounded corners on all four sides.
        mThumbImage.setCornerRadii(ComUtil.dpToPixel(mThumbImage.getContext(), 4.0F), ComUtil.dpToPixel(mThumbImage.getContext(), 4.0F),
                ComUtil.dpToPixel(mThumbImage.getContext(), 4.0F), ComUtil.dpToPixel
                        (mThumbImage.getContext(), 4.0F));
        mTopicCoverView.setCornerRadii(ComUtil.dpToPixel(mThumbImage.getContext(), 4.0F), ComUtil.dpToPixel(mThumbImage.getContext(), 4.0F),
                ComUtil.dpToPixel(mThumbImage.getContext(), 4.0F), ComUtil.dpToPixel
                        (mThumbImage.getContext(), 4.0F));
        mWatchCountView = (TextView) itemView.findViewById(R.id.text_watch_count);
        mVideoCountView = (TextView) itemView.findViewById(R.id.text_video_count);
        mCollectionCountView = (RoundedTextView) itemView.findViewById(R.id.text_collection_count);
        mDescView = (TextView) itemView.findViewById(R.id.text_desc);
        mTipsView = (TextView) itemView.findViewById(R.id.text_tips);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mDescView
                .getLayoutParams();
        params2.width = itemWidth;
    }

    public void updateInfo(TopicInfoMgr.TopicInfo info) {
        // The poster URL is trimmed before loading, and the default video image is passed along
        // with it; nothing is requested when the poster is empty.
        if (info != null && !TextUtils.isEmpty(info.poster)) {
            NetImageUtils.loadImage(R.drawable.sam_video_defult, info.poster.trim(), mThumbImage);
        }

        // View and video counts are shortened by formatCount, while the follow count is shown in
        // full with a plus sign.
        mWatchCountView.setText(formatCount(info.viewCount));
        mVideoCountView.setText(formatCount(info.videoCount));
        mCollectionCountView.setText("+" + info.followCount);
        mDescView.setText(info.title);
        // Single-line mode keeps a long title to one line within the fixed description width.
        mDescView.setSingleLine();
        String strTitle = "";
        if (info.type == 1) {
            strTitle = itemView.getContext().getResources().getString(R.string
                    .camdy_str_topic_type1);
        } else if (info.type == 2) {
            strTitle = itemView.getContext().getResources().getString(R.string
                    .camdy_str_topic_type2);
        } else if (info.type == 3) {
            strTitle = itemView.getContext().getResources().getString(R.string
                    .camdy_str_topic_type3);
        }
        mTipsView.setText(strTitle);
        if (info.state == 3) {
            mTopicCoverView.setVisibility(View.VISIBLE);
        } else {
            mTopicCoverView.setVisibility(View.GONE);
        }

        // Applies whatever listener was last set, so setOnItemClickListener must be called before
        // updateInfo; the adapter does it in that order.
        mThumbImage.setOnClickListener(mItemClickListener);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Counts above 10000 are shown in thousands with two decimals, for example 12345 becomes
     * "12.35k", while 10000 and below are shown as plain numbers. String.format uses the default
     * locale, so the decimal separator can be a comma.
     */
    private String formatCount(long count) {
        String result = "";
        if (count > 10000) {
            result = String.format("%.2f", count / 1000.0) + "k";
        } else {
            result = String.valueOf(count);
        }

        return result;
    }
}
