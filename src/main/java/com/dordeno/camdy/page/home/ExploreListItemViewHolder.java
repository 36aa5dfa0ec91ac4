/*
 * Binds one topic row of the explore list: its title, description, video and user counts, and
 * three video thumbnails with their like counts. The image fetcher and thumbnail size come from
 * the creator and are reused on every bind. Thumbnail taps go to one TopicItemClickListener2 and
 * the "more" area to one ExploreTagClickListener, both built with this holder. Each thumbnail
 * carries its topic and index as view tags, so the one shared listener gets per-thumbnail data
 * from the tapped view.
 */
package com.dordeno.camdy.page.home;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.MSize;
import com.dordeno.jallarix.common.bitmapfun.util.ImageFetcherWithListener;

public class ExploreListItemViewHolder extends RecyclerView.ViewHolder {

    private ImageFetcherWithListener mImageWorker;
    private MSize imageSize;

    private TextView titleView;
    private TextView topicTitleView;
    private TextView descView;
    private TextView watchCountView;
    private TextView videoCountView;
    private RelativeLayout[] thumbLayouts;
    private RelativeLayout moreLayout;

    private View.OnClickListener moreClickListener = new ExploreTagClickListener(this);
    private View.OnClickListener thumbClickListener = new TopicItemClickListener2(this);

    /**
     * imageSize is applied to every thumbnail on each bind, so it must not be null.
     */
    public ExploreListItemViewHolder(View itemView, ImageFetcherWithListener imageWorker, MSize imageSize) {
        super(itemView);
        mImageWorker = imageWorker;
        this.imageSize = imageSize;

        titleView = (TextView) itemView.findViewById(R.id.text_view_title);
        topicTitleView = (TextView) itemView.findViewById(R.id.text_topic_title);
        descView = (TextView) itemView.findViewById(R.id.text_topic_desc);
        watchCountView = (TextView) itemView.findViewById(R.id.text_watch_count);
        videoCountView = (TextView) itemView.findViewById(R.id.text_video_count);

        thumbLayouts = new RelativeLayout[3];
        thumbLayouts[0] = (RelativeLayout) itemView.findViewById(R.id.layout_video_thumb_item1);
        thumbLayouts[1] = (RelativeLayout) itemView.findViewById(R.id.layout_video_thumb_item2);
        thumbLayouts[2] = (RelativeLayout) itemView.findViewById(R.id.layout_video_thumb_item3);

        moreLayout = (RelativeLayout) itemView.findViewById(R.id.layout_more);
        moreLayout.setOnClickListener(moreClickListener);
    }

    /**
     * Counts are turned into text by string concatenation; the watch-count view shows userCount.
     */
    public void updateInfo(TopicInfoMgr.TopicInfo topicInfo) {
        topicTitleView.setText(topicInfo.title);
        descView.setText(topicInfo.description);
        videoCountView.setText("" + topicInfo.videoCount);
        watchCountView.setText("" + topicInfo.userCount);
        bindThumbs(topicInfo);
    }

    /**
     * Shows the title with the icon drawn at its intrinsic size left of the text, or hides the
     * title view entirely when show is false.
     */
    private void setTitleWithIcon(boolean show, String title, int iconResId) {
        if (show) {
            titleView.setText(title);
            Drawable drawableLeft = titleView.getResources().getDrawable(iconResId);
            drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
            titleView.setCompoundDrawables(drawableLeft, null, null, null);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * With bottomLine set, the "more" area wraps its content and is tagged "Hot" for tapIndex 2 or
     * "New" for tapIndex 5, while other indexes keep the current tag. Without it, the area shrinks
     * to 1dp and its tag is cleared. The cast needs moreLayout to sit in a LinearLayout.
     */
    private void setMoreState(boolean bottomLine, int tapIndex) {
        if (bottomLine) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) moreLayout.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (tapIndex == 2) {
                moreLayout.setTag("Hot");
            } else if (tapIndex == 5) {
                moreLayout.setTag("New");
            }
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) moreLayout.getLayoutParams();
            lp.height = ComUtil.dpToPixel(moreLayout.getContext(), 1);
            moreLayout.setTag(null);
        }
    }

    private void bindThumbs(TopicInfoMgr.TopicInfo topicInfo) {
        for (int i = 0; i < thumbLayouts.length; i++) {
            // The layout params are changed in place, and the cast needs each thumbnail's parent
            // to be a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) thumbLayouts[i].getLayoutParams();
            lp.width = imageSize.width;
            lp.height = imageSize.height;

            ImageView imgview = (ImageView) thumbLayouts[i].findViewById(R.id.imgview_thumbnail);
            // Cover i is loaded only if the list has an entry at i; with two covers, for example,
            // the third thumbnail shows sam_video_defult.
            if (topicInfo.videoCoverList != null && i < topicInfo.videoCoverList.size()) {
                String url = topicInfo.videoCoverList.get(i);
                mImageWorker.loadImage(url, imgview);
            }else{
                imgview.setImageResource(R.drawable.sam_video_defult);
            }
            // The tags are reset on every bind so a recycled row points at the topic and index it
            // now shows.
            imgview.setTag(R.id.tag_key_topic_info, topicInfo);
            imgview.setTag(R.id.tag_key_video_index, i);
            imgview.setOnClickListener(thumbClickListener);
            TextView likeCountView = (TextView) thumbLayouts[i].findViewById(R.id.text_like_count);
            if (topicInfo.videoLikeList != null && i < topicInfo.videoLikeList.size()) {
                String likeCountStr = topicInfo.videoLikeList.get(i);
                likeCountView.setText(likeCountStr);
            } else {
                // A missing like count clears the text, so a recycled row shows no earlier number.
                likeCountView.setText("");
            }
        }
    }

}
