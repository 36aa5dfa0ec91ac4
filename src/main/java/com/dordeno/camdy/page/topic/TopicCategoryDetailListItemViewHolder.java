/*
 * Fills one topic row with a title, an author avatar, a counter that depends on order type, and
 * three thumbnail slots. updateInfo sets the text and counters by orderType, then bindThumbs sizes
 * each slot. Each slot shows a video cover if the topic has one for that index, or else the topic
 * poster under a cover overlay. Clicks go to three listener objects built with this holder. Before
 * they fire, the clicked view is tagged with the TopicInfo and, for slots, the slot index.
 * loadClasses and openCamera are package-level helpers that show a progress dialogue and fetch
 * classes, or start CameraActivity with the topic id and, when present, its category.
 */
package com.dordeno.camdy.page.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.data.topic.TopicCategorysInfoMgr;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.page.camera.CameraActivity;
import com.dordeno.socialframework.productservice.topic.TopicIntentMgr;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.DialogueUtils;
import com.dordeno.jallarix.common.MSize;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TopicCategoryDetailListItemViewHolder extends RecyclerView.ViewHolder {

    private TextView videoCountView;

    private TextView videoCountSimpleView;

    private TextView titleView;

    private TextView hotTextView;

    private TextView newTextView;

    RoundImageView avatarView;

    private View titleLayout;

    private RelativeLayout[] thumbLayouts;

    /**
     * 1 shows the score, 2 shows the time since the last update, and any other value shows only
     * the video count; the adapter resets it before each bind.
     */
    int orderType;

    boolean isCompact;

    private MSize itemSize;

    /**
     * One instance of each listener serves all three slots of this row.
     */
    private View.OnClickListener thumbClickListener = new TopicItemPlayClickListener(this);

    private View.OnClickListener titleClickListener = new TopicItemClickListener(this);

    private View.OnClickListener coverClickListener = new CategoryDetailItemClickListener(this);


    public TopicCategoryDetailListItemViewHolder(View itemView, MSize imageSize, int orderType, boolean isCompact) {
        super(itemView);
        this.itemSize = imageSize;
        this.orderType = orderType;
        this.isCompact = isCompact;
        titleView = (TextView) itemView.findViewById(R.id.text_topic_title);
        videoCountView = (TextView) itemView.findViewById(R.id.text_video_count);
        videoCountSimpleView = (TextView) itemView.findViewById(R.id.text_video_count_2);
        hotTextView = (TextView) itemView.findViewById(R.id.txt_hot);
        newTextView = (TextView) itemView.findViewById(R.id.txt_new);
        avatarView = (RoundImageView) itemView.findViewById(R.id.img_avatar);
        titleLayout = itemView.findViewById(R.id.layout_title);
        thumbLayouts = new RelativeLayout[3];
        thumbLayouts[0] = (RelativeLayout) itemView.findViewById(R.id.layout_video_thumb_item1);
        thumbLayouts[1] = (RelativeLayout) itemView.findViewById(R.id.layout_video_thumb_item2);
        thumbLayouts[2] = (RelativeLayout) itemView.findViewById(R.id.layout_video_thumb_item3);
    }

    public void updateInfo(TopicInfoMgr.TopicInfo info) {

        titleView.setText(info.title);
        videoCountView.setText(String.valueOf(info.videoCount));
        // The app icon is shown first; bindThumbs replaces it when the creator's user info is
        // found.
        NetImageUtils.loadImage(avatarView.getContext(),
                R.drawable.app_icon, avatarView);

        if(orderType == 1) {
            videoCountView.setVisibility(View.VISIBLE);
            videoCountSimpleView.setVisibility(View.GONE);
            newTextView.setVisibility(View.GONE);
            hotTextView.setVisibility(View.VISIBLE);
            hotTextView.setText(formatScore(info.score));
        } else if(orderType == 2) {
            videoCountView.setVisibility(View.VISIBLE);
            videoCountSimpleView.setVisibility(View.GONE);
            hotTextView.setVisibility(View.GONE);
            newTextView.setVisibility(View.VISIBLE);
            // updateTime must be a numeric millisecond string, or Long.parseLong throws
            // NumberFormatException.
            newTextView.setText(formatUpdateTime(Long.parseLong(info.updateTime)));
        } else {
            hotTextView.setVisibility(View.GONE);
            newTextView.setVisibility(View.GONE);
            videoCountView.setVisibility(View.GONE);
            videoCountSimpleView.setVisibility(View.VISIBLE);
            videoCountSimpleView.setText(String.valueOf(info.videoCount));
        }
        bindThumbs(info);
    }

    /**
     * Formats the millisecond time as yyyyMMddHHmmss in the device's time zone and lets ComUtil
     * turn that string into a relative "time since" label.
     */
    private String formatUpdateTime(long updateTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(updateTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = format.format(calendar.getTime());
        return ComUtil.getLastRefreshIntervalTime(newTextView.getContext(), time);
    }


    /**
     * Scores above 10000 are shown in thousands with two decimals: 25000 becomes "25.00k", while
     * exactly 10000 stays "10000". String.format uses the default locale, so the decimal separator
     * can vary.
     */
    private String formatScore(long score) {
        if(score > 10000) {
            return String.format("%.2f", score / 1000.0) + "k";
        } else {
            return String.valueOf(score);
        }
    }

    private void bindThumbs(TopicInfoMgr.TopicInfo info) {
        // Every slot is resized to itemSize and made visible: with two covers, slots 0 and 1 show
        // covers with the play listener, and slot 2 shows the poster with its cover overlay and
        // the cover listener.
        for (int i = 0; i < thumbLayouts.length; i++) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) thumbLayouts[i].getLayoutParams();
            layoutParams.width = this.itemSize.width;
            layoutParams.height = this.itemSize.height;
            ImageView thumbnailView = (ImageView) thumbLayouts[i].findViewById(R.id.imgview_thumbnail);
            View coverView = thumbLayouts[i].findViewById(R.id.layout_cover);
            // A null cover list sends every slot to the poster branch.
            if (info.videoCoverList != null && i < info.videoCoverList.size()) {
                coverView.setVisibility(View.GONE);
                NetImageUtils.loadImage(thumbnailView.getContext(), R.drawable.vivasam_video_mine_defimg,
                        R.drawable.vivasam_video_mine_defimg, info.videoCoverList.get(i), thumbnailView);
                thumbnailView.setTag(R.id.tag_key_topic_info, info);
                thumbnailView.setTag(R.id.tag_key_video_index, i);
                thumbnailView.setOnClickListener(thumbClickListener);
            } else {
                coverView.setVisibility(View.VISIBLE);
                NetImageUtils.loadImage(thumbnailView.getContext(), R.drawable.vivasam_video_mine_defimg,
                        R.drawable.vivasam_video_mine_defimg, info.poster, thumbnailView);
                coverView.setTag(R.id.tag_key_topic_info, info);
                coverView.setTag(R.id.tag_key_video_index, i);
                coverView.setOnClickListener(coverClickListener);
            }
            thumbLayouts[i].setVisibility(View.VISIBLE);
        }

        // The avatar is looked up by the topic's createId; if no user info is found, the app icon
        // from updateInfo stays.
        UserInfoMgr.UserInfo userInfo = UserInfoMgr.getInstance().getUserInfo(avatarView.getContext(), String.valueOf(info.createId));
        if (userInfo != null) {
            NetImageUtils.loadImage(avatarView.getContext(),
                    R.drawable.app_icon, userInfo.avatarUrl, avatarView);
        }
        // The title area and the avatar carry the same TopicInfo under the layout_title key and
        // share one listener.
        titleLayout.setTag(R.id.layout_title, info);
        avatarView.setTag(R.id.layout_title, info);
        titleLayout.setOnClickListener(titleClickListener);
        avatarView.setOnClickListener(titleClickListener);
    }


    void loadClasses(Context context, String videoPath, TopicInfoMgr.TopicInfo topicInfo) {
        DialogueUtils.showModalProgressDialogue(context, R.string.jallarix_str_com_wait_tip, null);
        // Classes are requested with the argument "0", and the observer is given this holder and
        // the topic; the modal dialogue is shown before the request starts.
        TopicIntentMgr.getClasses(context, "0", new CategoryDetailSocialObserver(this, topicInfo));
    }

    void openCamera(Context context, TopicInfoMgr.TopicInfo topicInfo, TopicCategorysInfoMgr.TopicCategorysInfo categoryInfo) {
        Intent intent = new Intent(context, CameraActivity.class);
        // Extras are added only with a topic, and the category entry only when categoryInfo is
        // also given; otherwise the camera starts with no extras.
        if (topicInfo != null) {
            Bundle bundle = new Bundle();
            if (categoryInfo != null) {
                bundle.putString("key_topic_category", String.valueOf(categoryInfo.model));
            }
            bundle.putString("key_topic_id", String.valueOf(topicInfo.id));
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
