/*
 * Binds topic records to list rows that show an avatar, title, video count, a relative update time
 * and three thumbnail slots. onCreateViewHolder looks up each row's views once, and
 * onBindViewHolder fills them. Some listeners are attached per row and capture the topic, while
 * two shared listeners read the topic and slot index from view tags. Other classes reach the
 * private camera launch and category request only through the static wrappers. mSize sizes every
 * slot.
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
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.DialogueUtils;
import com.dordeno.jallarix.common.MSize;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class NewTopicAdapter extends BaseAdapter<TopicInfoMgr.TopicInfo, NewTopicAdapter.NewTopicViewHolder> {

    /**
     * Package-private context used for image loading, time formatting and starting activities.
     */
    Context mContext;

    class NewTopicViewHolder {
        public RoundImageView mAvatar;
        public TextView titleView;
        public TextView videoCountView;
        public RelativeLayout[] thumbItems;
        public TextView updateTimeView;
        public TextView hotLabelView;
        public View topicLayout;

    }

    /**
     * Width and height applied to every thumbnail slot on each bind.
     */
    private MSize mSize;

    // Entry points for the listener classes in this package
    static void openCamera(NewTopicAdapter adapter, Context context, TopicInfoMgr.TopicInfo info,
            TopicCategorysInfoMgr.TopicCategorysInfo category) {
        // startCameraWithTopic and fetchClassesForTopic are private, so these static wrappers are
        // how code outside this class reaches them.
        adapter.startCameraWithTopic(context, info, category);
    }

    static void requestClasses(NewTopicAdapter adapter, Context context, String language, TopicInfoMgr.TopicInfo info) {
        adapter.fetchClassesForTopic(context, language, info);
    }

    public NewTopicAdapter(Context context, MSize size) {
        super(context, R.layout.sam_topic_category_detail_list_item_new);
        mContext = context;
        mSize = size;
    }

    @Override
    public void onBindViewHolder(final NewTopicViewHolder holder, final TopicInfoMgr.TopicInfo topic) {
        // A null topic leaves the holder's views untouched.
        if (topic != null) {
            holder.mAvatar.setOval(true);
            NetImageUtils.loadImage(mContext, R
                    .drawable.app_icon, holder.mAvatar);
            holder.videoCountView.setText(String.valueOf(topic.videoCount));
            holder.titleView.setText(topic.title);

            // updateTime must be a numeric string of epoch milliseconds. A null or non-numeric
            // value makes Long.parseLong throw NumberFormatException, and the bind fails.
            holder.updateTimeView.setText(formatUpdateTime(Long.parseLong(topic.updateTime)));

            // Built on every bind because each listener captures this row's topic.
            holder.mAvatar.setOnClickListener(new NewTopicUserClickListener(NewTopicAdapter.this, topic));
            holder.topicLayout.setOnClickListener(new NewTopicPlayClickListener(NewTopicAdapter.this, topic));
            // Slot i shows video cover i when the topic has one, and otherwise shows the poster
            // under the visible cover overlay. With one cover, slot 0 shows it and slots 1 and 2
            // show the poster.
            for (int i = 0; i < holder.thumbItems.length; i++) {
                LinearLayout.LayoutParams lp =
                        (LinearLayout.LayoutParams) holder.thumbItems[i].getLayoutParams();
                lp.width = mSize.width;
                lp.height = mSize.height;

                final View cover = holder.thumbItems[i].findViewById(R.id.layout_cover);
                final ImageView thumb = (ImageView) holder.thumbItems[i].findViewById(R.id.imgview_thumbnail);

                if (topic.videoCoverList != null && i < topic.videoCoverList.size()) {

                    cover.setVisibility(View.GONE);
                    NetImageUtils.loadImage(mContext, R
                            .drawable.vivasam_video_mine_defimg, R.drawable.vivasam_video_mine_defimg,
                            topic.videoCoverList.get(i), thumb);

                    // thumbClickListener is one instance shared by all rows, so the topic and slot
                    // index must travel on the tapped view.
                    thumb.setTag(R.id.tag_key_topic_info, topic);
                    thumb.setTag(R.id.tag_key_video_index, i);
                    thumb.setOnClickListener(thumbClickListener);
                } else {
                    NetImageUtils.loadImage(mContext, R
                                    .drawable.vivasam_video_mine_defimg, topic.poster,
                            thumb);

                    cover.setVisibility(View.VISIBLE);
                    // In this branch the cover is the clickable view, so it carries the tags that
                    // coverClickListener reads.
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
    private View.OnClickListener thumbClickListener = new NewTopicVideoClickListener(this);
    private View.OnClickListener coverClickListener = new NewTopicCategoryClickListener(this);

    /**
     * Shows a modal wait dialog and then requests the category list with the fixed argument "0".
     * The response goes to NewTopicCategoryObserver, which holds this adapter and the tapped
     * topic.
     */
    private void fetchClassesForTopic(final Context activityContext, final String language, final TopicInfoMgr.TopicInfo topicList) {
        DialogueUtils.showModalProgressDialogue(activityContext,
                R.string.jallarix_str_com_wait_tip, null);

        TopicIntentMgr.getClasses(
                activityContext, "0", new NewTopicCategoryObserver(this, topicList));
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

    /**
     * Turns epoch milliseconds into a 14-digit yyyyMMddHHmmss string on a 24-hour clock in the
     * device's default time zone. ComUtil.getLastRefreshIntervalTime then turns that string into
     * the displayed text. A new SimpleDateFormat is built on each call.
     */
    private String formatUpdateTime(long updateTime) {
        Calendar updateTimeCalendar = Calendar.getInstance();
        updateTimeCalendar.setTimeInMillis(updateTime);
        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateString = dateFormater.format(updateTimeCalendar.getTime());
        return ComUtil.getLastRefreshIntervalTime(mContext, dateString);
    }

    @Override
    public NewTopicViewHolder onCreateViewHolder(View itemView, int viewType) {
        NewTopicViewHolder holder = new NewTopicViewHolder();
        // Exactly three slots; the binding loop walks this array.
        holder.thumbItems = new RelativeLayout[3];
        holder.mAvatar= (RoundImageView) itemView.findViewById(R.id.img_avatar);
        holder.titleView = (TextView) itemView.findViewById(R.id.text_topic_title);
        holder.videoCountView = (TextView) itemView.findViewById(R.id.text_video_count);
        // The update time goes into the view with id txt_new.
        holder.updateTimeView = (TextView) itemView.findViewById(R.id.txt_new);
        holder.hotLabelView = (TextView) itemView.findViewById(R.id.txt_hot);
        holder.topicLayout = itemView.findViewById(R.id.topic_layout);
        holder.thumbItems[0] = (RelativeLayout) itemView.findViewById(R.id.layout_video_thumb_item1);
        holder.thumbItems[1] = (RelativeLayout) itemView.findViewById(R.id.layout_video_thumb_item2);
        holder.thumbItems[2] = (RelativeLayout) itemView.findViewById(R.id.layout_video_thumb_item3);

        return holder;
    }

}
