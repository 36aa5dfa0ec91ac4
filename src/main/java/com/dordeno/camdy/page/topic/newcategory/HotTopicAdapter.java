/*
 * Binds topic records to list rows that show an avatar, title, video count, a formatted hot score
 * and three thumbnail slots. onCreateViewHolder looks up each row's views once, and
 * onBindViewHolder fills them for each topic. Some listeners are built per row and capture the
 * topic, while two shared listeners read the topic and slot index back from view tags. Other
 * classes in the package reach the private camera launch and category request only through the
 * static wrappers. mSize, passed to the constructor, sets the size of every thumbnail slot.
 */
package com.dordeno.camdy.page.topic.newcategory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.component.base.BaseAdapter;
import com.dordeno.camdy.data.topic.TopicCategorysInfoMgr;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.page.camera.CameraActivity;
import com.dordeno.socialframework.productservice.topic.TopicIntentMgr;
import com.dordeno.jallarix.common.DialogueUtils;
import com.dordeno.jallarix.common.MSize;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

public class HotTopicAdapter extends BaseAdapter<TopicInfoMgr.TopicInfo, HotTopicAdapter.HotTopicViewHolder> {

    /**
     * Package-private so the listener classes in this package can start activities from it, as
     * TopicUserClickListener and TopicVideoClickListener do.
     */
    Context mContext;

    class HotTopicViewHolder {
        public RoundImageView mAvatar;
        public TextView titleView;
        public TextView videoCountView;
        public TextView videoCountAltView;
        public TextView newLabel;
        public TextView hotScoreView;
        public RelativeLayout[] thumbItems;
        public View topicLayout;
    }

    /**
     * Width and height applied to every thumbnail slot on each bind; one value shared by all rows.
     */
    private MSize mSize;

    // Entry points for the listener classes in this package
    static void openCamera(HotTopicAdapter adapter, Context context, TopicInfoMgr.TopicInfo info,
            TopicCategorysInfoMgr.TopicCategorysInfo category) {
        // startCameraWithTopic and fetchClassesForTopic are private, so these static wrappers are
        // how code outside this class reaches them.
        adapter.startCameraWithTopic(context, info, category);
    }

    static void requestClasses(HotTopicAdapter adapter, Context context, String language, TopicInfoMgr.TopicInfo info) {
        adapter.fetchClassesForTopic(context, language, info);
    }

    public HotTopicAdapter(Context context, MSize size) {
        super(context, R.layout.sam_topic_category_detail_list_item);
        mContext = context;
        mSize = size;
    }

    @Override
    public void onBindViewHolder(final HotTopicViewHolder holder, final TopicInfoMgr.TopicInfo topic) {
        // A null topic leaves the holder's views untouched.
        if (topic != null) {
            holder.mAvatar.setOval(true);

            holder.videoCountView.setText(String.valueOf(topic.videoCount));
            holder.titleView.setText(topic.title);
            // Hot rows hide the new label and the alternate count and show the score; for example,
            // formatScore turns 25000 into "25.00k".
            holder.newLabel.setVisibility(View.GONE);
            holder.hotScoreView.setText(formatScore(topic.score));
            holder.hotScoreView.setVisibility(View.VISIBLE);
            holder.videoCountAltView.setVisibility(View.GONE);
            NetImageUtils.loadImage(mContext, R
                    .drawable.app_icon, holder.mAvatar);
            // These two listeners are built on every bind because they capture this row's topic;
            // the thumbnail listeners below are shared and depend on view tags instead.
            holder.mAvatar.setOnClickListener(new TopicUserClickListener(HotTopicAdapter.this, topic));
            holder.topicLayout.setOnClickListener(new TopicVideoClickListener(HotTopicAdapter.this, topic));
            // Walks the three slots created in onCreateViewHolder. Slot i shows video cover i when
            // the topic has one, and otherwise shows the topic poster under a visible cover
            // overlay. With two covers, slots 0 and 1 show covers and slot 2 falls back to the
            // poster.
            for (int i = 0; i < holder.thumbItems.length; i++) {
                LinearLayout.LayoutParams lp =
                        (LinearLayout.LayoutParams) holder.thumbItems[i].getLayoutParams();
                // The layout params are changed in place, so every slot takes mSize whatever its
                // layout defaults were.
                lp.width = mSize.width;
                lp.height = mSize.height;

                final ImageView thumb = (ImageView) holder.thumbItems[i].findViewById(R.id.imgview_thumbnail);
                final View cover = holder.thumbItems[i].findViewById(R.id.layout_cover);

                if (topic.videoCoverList != null && i < topic.videoCoverList.size()) {
                    cover.setVisibility(View.GONE);
                    NetImageUtils.loadImage(mContext, R
                            .drawable.vivasam_video_mine_defimg, R.drawable.vivasam_video_mine_defimg,
                            topic.videoCoverList.get(i), thumb);

                    // The topic and slot index go into view tags because thumbClickListener is one
                    // instance for all rows and can learn which topic and video was tapped only
                    // from the clicked view.
                    thumb.setTag(R.id.tag_key_topic_info, topic);
                    thumb.setTag(R.id.tag_key_video_index, i);
                    thumb.setOnClickListener(thumbClickListener);
                } else {
                    NetImageUtils.loadImage(mContext, R
                                    .drawable.vivasam_video_mine_defimg, topic.poster,
                            thumb);

                    cover.setVisibility(View.VISIBLE);
                    // In this branch the cover is the clickable view, so it carries the tags that
                    // coverClickListener reads to find the topic and slot.
                    cover.setTag(R.id.tag_key_topic_info, topic);
                    cover.setTag(R.id.tag_key_video_index, i);

                    cover.setOnClickListener(coverClickListener);
                }
                holder.thumbItems[i].setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Created once during construction and reused by every row; item data reaches them through
     * view tags.
     */
    private View.OnClickListener thumbClickListener = new HotTopicPlayClickListener(this);
    private View.OnClickListener coverClickListener = new HotTopicCategoryClickListener(this);

    /**
     * Scores above 10000 are divided by 1000, printed with two decimals in the default locale and
     * given a "k" suffix, so 25000 gives "25.00k". A score of 10000 or less is printed as is, so
     * 10000 stays "10000".
     */
    private String formatScore(long score) {
        String hotScore = "";

        if (score > 10000) {
            hotScore = String.format("%.2f", score / 1000.0);
            hotScore += "k";
        } else {
            hotScore = String.valueOf(score);
        }

        return hotScore;
    }

    private void fetchClassesForTopic(final Context activityContext, final String language, final TopicInfoMgr.TopicInfo topicList) {
        // Shows a modal wait dialog and then requests the category list with the fixed argument
        // "0". The response goes to HotTopicCategoryObserver, which holds this adapter and the
        // tapped topic.
        DialogueUtils.showModalProgressDialogue(activityContext,
                R.string.jallarix_str_com_wait_tip, null);

        TopicIntentMgr.getClasses(
                activityContext, "0", new HotTopicCategoryObserver(this, topicList));
    }

    /**
     * Opens CameraActivity. Extras are added only when info is non-null, and the category entry
     * only when category is also non-null. Both are stored as strings, so id 42 and model 3 become
     * "42" and "3".
     */
    private void startCameraWithTopic(Context activityContext, TopicInfoMgr.TopicInfo info, TopicCategorysInfoMgr.TopicCategorysInfo category) {
        Intent intent = new Intent(activityContext, CameraActivity.class);

        if (info != null) {
            Bundle bundle = new Bundle();

            if (category != null) {
                bundle.putString("key_topic_category", String.valueOf(category.model));
            }

            bundle.putString("key_topic_id", String.valueOf(info.id));
            intent.putExtras(bundle);
        }

        activityContext.startActivity(intent);
    }

    @Override
    public HotTopicViewHolder onCreateViewHolder(View itemView, int viewType) {
        HotTopicViewHolder holder = new HotTopicViewHolder();
        // Exactly three slots; the binding loop walks this array, so its length sets how many
        // thumbnails a row shows.
        holder.thumbItems = new RelativeLayout[3];
        holder.mAvatar= (RoundImageView) itemView.findViewById(R.id.img_avatar);
        holder.titleView = (TextView) itemView.findViewById(R.id.text_topic_title);
        holder.videoCountView = (TextView) itemView.findViewById(R.id.text_video_count);
        holder.videoCountAltView = (TextView) itemView.findViewById(R.id.text_video_count_2);
        holder.newLabel = (TextView) itemView.findViewById(R.id.txt_new);
        holder.hotScoreView = (TextView) itemView.findViewById(R.id.txt_hot);
        holder.topicLayout = itemView.findViewById(R.id.topic_layout);
        holder.thumbItems[0] = (RelativeLayout) itemView.findViewById(R.id.layout_video_thumb_item1);
        holder.thumbItems[1] = (RelativeLayout) itemView.findViewById(R.id.layout_video_thumb_item2);
        holder.thumbItems[2] = (RelativeLayout) itemView.findViewById(R.id.layout_video_thumb_item3);
        return holder;
    }


}
