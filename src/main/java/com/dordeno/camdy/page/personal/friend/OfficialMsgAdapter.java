/*
 * Fills rows of the official message list from OfficialMsg items, using the row layout passed to
 * BaseAdapter. onCreateViewHolder looks up the avatar, text and time views once per row view, and
 * onBindViewHolder writes one message into them.
 */
package com.dordeno.camdy.page.personal.friend;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.component.base.BaseAdapter;
import com.dordeno.camdy.data.friend.OfficialMsg;
import com.dordeno.camdy.page.util.DateUtil;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

/**
 * OfficialMsgAdapter
 *
 * @description 官方消息列表数据适配器
 */

public class OfficialMsgAdapter extends BaseAdapter<OfficialMsg, OfficialMsgAdapter.OfficialMsgViewHolder> {
    private Context mContext;

    public OfficialMsgAdapter(Context context) {
        super(context, R.layout.im_official_msg_item_layout);
        mContext = context;
    }

    @Override
    public void onBindViewHolder(OfficialMsgViewHolder holder, final OfficialMsg information) {
        holder.mAvatar.setOval(true);
        // The default photo drawable is passed to NetImageUtils together with the avatar URL.
        NetImageUtils.loadImage(R.drawable.vivasam_img_defaultphoto, information.getUserAvatar(), holder
                .mAvatar);
        // The message title goes into the view that has the conversation name id.
        holder.content.setText(information.getTitle());
        // The publish time is shown relative to now, through DateUtil, instead of as a date.
        holder.timeText.setText(DateUtil.getRelativeTimeSpanString(information.getPublishTime()));
    }

    @Override
    public OfficialMsgViewHolder onCreateViewHolder(View view, int viewType) {
        OfficialMsgViewHolder holder = new OfficialMsgViewHolder();
        holder.mAvatar = (RoundImageView) view.findViewById(R.id.conversation_avatar_img);
        holder.content = (TextView) view.findViewById(R.id.conversation_name_text);
        holder.timeText = (TextView) view.findViewById(R.id.conversation_lasttime_text);
        return holder;
    }

    /**
     * Plain holder whose three view fields are filled by onCreateViewHolder before any bind.
     */
    class OfficialMsgViewHolder {
        public RoundImageView mAvatar;
        public TextView content;
        public TextView timeText;
    }
}
