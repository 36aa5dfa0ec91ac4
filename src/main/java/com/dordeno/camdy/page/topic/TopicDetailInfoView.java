/*
 * Compound view summarizing a topic: its owner's name and avatar, its category, a participant
 * count title with up to three participant avatars, and an entry row that can be hidden. Inflation
 * in every constructor caches the child views, makes all four avatars oval and attaches a click
 * listener to each of the four rows, each listener built with this view. Callers then push data in
 * through the update methods in any order. These methods only change views and do not read each
 * other's results, except that count is rewritten by updateParticipator.
 */
package com.dordeno.camdy.page.topic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.data.topic.TopicCategorysInfoMgr;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

import java.util.List;

public class TopicDetailInfoView extends RelativeLayout {

    private RelativeLayout layout1;
    private RelativeLayout layout2;
    private RelativeLayout layout3;
    private RelativeLayout layout4;
    private RoundImageView avatarView;
    private TextView ownerNameView;
    private TextView categoryView;
    private TextView participatorTitleView;
    private RoundImageView avatarView1;
    private RoundImageView avatarView2;
    private RoundImageView avatarView3;

    /**
     * This value is shown in the participant title at inflation time, so the title starts as the
     * zero count. updateParticipator later overwrites it with the list size without touching the
     * title.
     */
    private int count = 0;
    /**
     * Set through setOnTopicDetailOnClickListener and null until then; its four callbacks
     * correspond to the four clickable rows.
     */
    OnTopicDetailOnClickListener listener;

    public TopicDetailInfoView(Context context) {
        super(context);

        inflateLayout();
    }

    public TopicDetailInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout();
    }

    public TopicDetailInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflateLayout();
    }

    public void setOnTopicDetailOnClickListener(OnTopicDetailOnClickListener listener) {
        this.listener = listener;
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.sam_topic_detail_info_view, this, true);

        layout1 = (RelativeLayout) findViewById(R.id.layout1);
        layout2 = (RelativeLayout) findViewById(R.id.layout2);
        layout3 = (RelativeLayout) findViewById(R.id.layout3);
        layout4 = (RelativeLayout) findViewById(R.id.layout4);


        categoryView = (TextView) findViewById(R.id.text_topic_category);
        ownerNameView = (TextView) findViewById(R.id.text_owner_name);
        participatorTitleView = (TextView) findViewById(R.id.text_title_topic_participator);
        // The title is a formatted string resource that takes the count as a String argument, the
        // same form updateParticipatorCount uses.
        participatorTitleView.setText(
                getResources().getString(R.string.vs_str_topic_detail_info_title_participator,
                        String.valueOf(count)));

        avatarView = (RoundImageView) findViewById(R.id.img_avatar);
        avatarView1 = (RoundImageView) findViewById(R.id.img_avatar1);
        avatarView2 = (RoundImageView) findViewById(R.id.img_avatar2);
        avatarView3 = (RoundImageView) findViewById(R.id.img_avatar3);

        avatarView.setOval(true);
        avatarView1.setOval(true);
        avatarView2.setOval(true);
        avatarView3.setOval(true);


        // Each row gets its own listener object, constructed with this view.
        layout2.setOnClickListener(new TopicCreaterClickListener(this));
        layout1.setOnClickListener(new TopicCategoryClickListener(this));
        layout3.setOnClickListener(new TopicParticipatorClickListener(this));
        layout4.setOnClickListener(new TopicIntoClickListener(this));
    }

    public void updateAvatar(UserInfoMgr.UserInfo userInfo) {
        // A null or empty nickname clears the name instead of leaving a previous owner's name in
        // place.
        if (!TextUtils.isEmpty(userInfo.nickName)) {
            ownerNameView.setText(userInfo.nickName);
        } else {
            ownerNameView.setText("");
        }

        // Without an avatar URL a bundled default photo is shown, so the view does not keep an
        // earlier image.
        if (!TextUtils.isEmpty(userInfo.avatarUrl)) {
            NetImageUtils.loadImage(userInfo.avatarUrl, avatarView);
        } else {
            avatarView.setImageResource(R.drawable.vivasam_img_defaultphoto);
        }
    }

    public void updateCategoryName(TopicCategorysInfoMgr.TopicCategorysInfo categorysInfo) {
        if (TextUtils.isEmpty(categorysInfo.name)) {
            // INVISIBLE keeps the category view's space in the layout, so neighbouring views do
            // not shift when there is no name.
            categoryView.setVisibility(INVISIBLE);
        } else {
            categoryView.setText(categorysInfo.name);
            categoryView.setVisibility(VISIBLE);
        }

    }

    /**
     * The parameter shadows the field, and the field is not updated here. Values above 999 are
     * capped in the text: 1500 shows as "999+", while 42 shows as "42".
     */
    public void updateParticipatorCount(int count) {
        if (count > 999) {
            participatorTitleView.setText(
                    getResources().getString(R.string.vs_str_topic_detail_info_title_participator,
                            "999+"));
        } else {
            participatorTitleView.setText(
                    getResources().getString(R.string.vs_str_topic_detail_info_title_participator,
                            String.valueOf(count)));
        }

    }

    public void updateParticipator(List<UserInfoMgr.UserInfo> participatorList) {
        // A null list leaves every avatar and the count untouched; an empty list sets count to 0
        // and changes no views.
        if (participatorList == null) {
            return;
        }

        count = participatorList.size();
        // Only the first three participants are shown: five users load avatars 0–2 into
        // avatarView1–3. Views are only made visible here, never hidden.
        if (count == 1) {
            NetImageUtils.loadImage(participatorList.get(0).avatarUrl, avatarView1);

            avatarView1.setVisibility(View.VISIBLE);
        } else if (count == 2) {
            NetImageUtils.loadImage(participatorList.get(0).avatarUrl, avatarView1);
            NetImageUtils.loadImage(participatorList.get(1).avatarUrl, avatarView2);

            avatarView1.setVisibility(View.VISIBLE);
            avatarView2.setVisibility(View.VISIBLE);
        } else if (count > 2) {
            NetImageUtils.loadImage(participatorList.get(0).avatarUrl, avatarView1);
            NetImageUtils.loadImage(participatorList.get(1).avatarUrl, avatarView2);
            NetImageUtils.loadImage(participatorList.get(2).avatarUrl, avatarView3);

            avatarView1.setVisibility(View.VISIBLE);
            avatarView2.setVisibility(View.VISIBLE);
            avatarView3.setVisibility(View.VISIBLE);
        }
    }

    public void updateTopicIntrance(boolean isExpired) {
        if (isExpired) {
            // GONE, unlike INVISIBLE, also removes the entry row's space from the layout.
            layout4.setVisibility(GONE);
        } else {
            layout4.setVisibility(VISIBLE);
        }
    }

    /**
     * Callbacks for the four clickable rows: category (layout1), creator (layout2), participator
     * list (layout3) and topic entry (layout4).
     */
    public interface OnTopicDetailOnClickListener {
        void onTopicCategory();

        void onTopicCreater();

        void onTopicParticipator();

        void onTopicInto();
    }

}
