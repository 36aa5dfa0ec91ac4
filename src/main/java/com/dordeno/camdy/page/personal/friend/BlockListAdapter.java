/*
 * Adapts block-list entries to the shared friend-list row layout. onCreateViewHolder looks up the
 * five row views once per inflated view. onBindViewHolder fills only the avatar and the name from
 * a BlockInfo, and hides the divider, group label and new-message flag that the layout also
 * carries.
 */
package com.dordeno.camdy.page.personal.friend;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.component.base.BaseAdapter;
import com.dordeno.camdy.data.friend.FriendDataCenter;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

/**
 *
 * 黑名单列表适配器
 */

public class BlockListAdapter extends BaseAdapter<FriendDataCenter.BlockInfo, BlockListAdapter.BlockListViewHolder> {

    public BlockListAdapter(Context context) {
        super(context, R.layout.sam_friend_list_item);
    }

    @Override
    public void onBindViewHolder(BlockListViewHolder holder, FriendDataCenter.BlockInfo data) {
        // Visibility is set on every bind rather than once, which keeps reused rows consistent.
        holder.mAvatar.setOval(true);
        holder.dividerView.setVisibility(View.GONE);
        holder.groupView.setVisibility(View.GONE);
        holder.newMsgFlagView.setVisibility(View.GONE);
        // The avatar URL is passed along with R.drawable.app_icon as the drawable resource
        // NetImageUtils receives.
        NetImageUtils.loadImage(R.drawable.app_icon, data.userAvatar, holder.mAvatar);
        holder.nameView.setText(data.userName);
    }

    @Override
    public BlockListViewHolder onCreateViewHolder(View view, int viewType) {
        BlockListViewHolder holder = new BlockListViewHolder();
        holder.mAvatar = (RoundImageView) view.findViewById(R.id.img_friend_avatar);
        holder.nameView = (TextView) view.findViewById(R.id.tv_friend_name);
        holder.groupView = (TextView) view.findViewById(R.id.tv_friend_group);
        holder.dividerView = (ImageView) view.findViewById(R.id.img_divider);
        holder.newMsgFlagView = (TextView) view.findViewById(R.id.newMsgFlag);
        return holder;
    }

    /**
     * Holds a row's views; onCreateViewHolder fills the fields and onBindViewHolder reads them.
     */
    class BlockListViewHolder {
        public RoundImageView mAvatar;
        public TextView nameView;
        public TextView groupView;
        public ImageView dividerView;
        public TextView newMsgFlagView;
    }

}
