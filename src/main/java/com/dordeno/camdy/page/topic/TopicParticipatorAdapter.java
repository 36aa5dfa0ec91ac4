/*
 * List adapter for a topic's participants, where each row shows a round avatar and a nickname. The
 * base adapter is given the row layout. This class creates a holder that caches the row's child
 * views, then binds one user record into it.
 */
package com.dordeno.camdy.page.topic;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.component.base.BaseAdapter;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

public class TopicParticipatorAdapter extends BaseAdapter<UserInfoMgr.UserInfo, TopicParticipatorAdapter.ParticipatorViewHolder> {

    public TopicParticipatorAdapter(Context mContext) {
        // The row layout id handed to the base class is the one whose child views
        // onCreateViewHolder looks up.
        super(mContext, R.layout.activity_topic_participator_item);

        this.mContext = mContext;
    }

    private Context mContext;

    @Override
    public void onBindViewHolder(ParticipatorViewHolder viewHolder, UserInfoMgr.UserInfo itemData) {
        // This is set on every bind, before the null check, so the avatar is oval even for a null
        // item.
        viewHolder.mAvatar.setOval(true);
        // A null item leaves the name and avatar showing whatever the holder displayed before.
        if (itemData != null) {
            viewHolder.nameView.setText(itemData.nickName);

            NetImageUtils.loadImage(itemData.avatarUrl, viewHolder.mAvatar);
        }
    }

    @Override
    public ParticipatorViewHolder onCreateViewHolder(View convertView, int position) {
        ParticipatorViewHolder mViewHolder = new ParticipatorViewHolder();
        mViewHolder.mAvatar = (RoundImageView) convertView
                .findViewById(R.id.conversation_avatar_img);
        mViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
        mViewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);

        return mViewHolder;
    }

    /**
     * Caches the child views found once per row view, so binding avoids repeated findViewById
     * lookups.
     */
    class ParticipatorViewHolder {
        public RoundImageView mAvatar;
        public TextView nameView;
        public TextView timeView;
    }
}
