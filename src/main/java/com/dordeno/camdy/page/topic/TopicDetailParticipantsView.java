/*
 * Compound view listing a topic's participants as a grid of round avatar images under a title
 * whose parenthesised count is coloured. updateInfo sets the title from the list size and then
 * rebuilds all rows from scratch, seven avatars per row. The horizontal gap between avatars is
 * computed once at inflation from the screen width, so that seven 40 dp avatars plus a 38 dp
 * allowance fill one row.
 */
package com.dordeno.camdy.page.topic;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.dordeno.jallarix.videoeditor.util.Constants;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

import java.util.List;

public class TopicDetailParticipantsView extends RelativeLayout {

    /**
     * This is the row width in avatars; both the margin formula and the row count depend on it.
     */
    private static final int itemsPerRow = 7;
    private TextView titleView;
    private LinearLayout groupLayout;
    private int itemMargin;

    public TopicDetailParticipantsView(Context context) {
        super(context);

        inflateLayout();
    }

    public TopicDetailParticipantsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout();
    }

    public TopicDetailParticipantsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.sam_topic_detail_participants, this,
                true);

        titleView = (TextView) findViewById(R.id.text_title_participants);
        groupLayout = (LinearLayout) findViewById(R.id.layout_participants_group);


        // Gap = (screen width − 38 dp − 7 × 40 dp) / 6 gaps between seven items. For a 1080 px
        // screen at 3 px per dp: (1080 − 114 − 840) / 6 = 21 px. It is computed once, so it does
        // not follow later changes to Constants.mScreenSize.
        itemMargin = (
                Constants.mScreenSize.width -
                        ComUtil.dpToPixel(getContext(), 38) -
                        ComUtil.dpToPixel(getContext(), 40) * itemsPerRow
        ) / (itemsPerRow - 1);
    }

    /**
     * userList must not be null, since its size is read immediately.
     */
    public void updateInfo(List<UserInfoMgr.UserInfo> userList) {
        updateTitleInfo(userList.size());
        buildRows(userList);
    }

    public void updateTitleInfo(int totalCount) {
        String contentText = getContext().getString(R.string
                .vs_str_topic_detail_info_title_participants, totalCount);

        // The colour span covers only the characters between the first "(" and the first ")", so
        // the formatted resource must contain both, with "(" before ")".
        int start = contentText.indexOf("(") + 1;
        int end = contentText.indexOf(")");

        SpannableString sp = new SpannableString(contentText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff5753"));
        sp.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(sp);
    }

    private void buildRows(List<UserInfoMgr.UserInfo> userList) {
        // Clearing first makes repeated updateInfo calls replace the grid rather than append to
        // it.
        groupLayout.removeAllViews();

        // The row count is (size + 1) / 7 + 1 with integer division: 10 users give 11 / 7 + 1 = 2
        // rows, and 0 users give one row.
        for (int i = 0; i < (userList.size() + 1) / itemsPerRow + 1; i++) {
            LinearLayout rowLayout = new LinearLayout(getContext());

            LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, ComUtil.dpToPixel(getContext(), 40));
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setGravity(Gravity.CENTER);

            // Only rows after the first get a 10 dp top margin, which spaces the rows without
            // adding a gap above the first one.
            if (i > 0) {
                rowLayoutParams.topMargin = ComUtil.dpToPixel(getContext(), 10);
            }

            groupLayout.addView(rowLayout, rowLayoutParams);

            // Row i covers list indices 7i to 7i + 6.
            fillRow(rowLayout, userList, (itemsPerRow * i));
        }
    }

    private void fillRow(LinearLayout rowLayout, List<UserInfoMgr.UserInfo> userList, int startIndex) {
        for (int i = 0; i < itemsPerRow; i++) {
            RoundImageView itemView = new RoundImageView(getContext());
            itemView.setOval(true);
            itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ComUtil.dpToPixel(getContext(), 40),
                    ComUtil.dpToPixel(getContext(), 40)
            );
            // The first avatar has no left margin, so a row has exactly six gaps, matching the
            // divisor used for itemMargin.
            if (i > 0) {
                params.leftMargin = itemMargin;
            }

            rowLayout.addView(itemView, params);

            // Slots past the end of the list are still added, with no image, so every row keeps
            // seven equal positions. With 10 users the second row shows three avatars and four
            // empty slots.
            if (startIndex + i < userList.size()) {
                UserInfoMgr.UserInfo userInfo = userList.get(startIndex + i);
                if (!TextUtils.isEmpty(userInfo.avatarUrl)) {
                    NetImageUtils.loadImage(userInfo.avatarUrl, itemView);
                } else {
                    itemView.setImageResource(R.drawable.vivasam_img_defaultphoto);
                }
            }
        }
    }
}
