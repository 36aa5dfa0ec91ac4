/*
 * Binds new friend requests to swipeable RecyclerView rows and answers ItemSlideHelper's
 * callbacks. On attach it registers an ItemSlideHelper and keeps the RecyclerView, which
 * getChildViewHolder and findTargetView query. Taps on each row's two buttons go through
 * SlideAcceptClickListener and SlideIgnoreClickListener to the single OnNewFriendItemClickListener
 * set on the adapter.
 */
package com.dordeno.camdy.page.personal.friend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.data.friend.FriendDataCenter;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

import java.util.List;

public class SlideItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemSlideHelper.Callback {
    private List<FriendDataCenter.NewFriendInfo> mList;
    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Package-visible so the click listeners can read it at click time; it may be null.
     */
    OnNewFriendItemClickListener newFriendItemClickListener;

    public void setOnNewFriendItemClickListener(OnNewFriendItemClickListener listener) {
        this.newFriendItemClickListener = listener;
    }

    public SlideItemAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the given list by reference and does not notify, so callers must notify the adapter
     * after setting or changing the list.
     */
    public void setDataList(List list) {
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.new_friend_slide_item, parent, false);
        SlideItemViewHolder holder = new SlideItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SlideItemViewHolder itemViewHolder = (SlideItemViewHolder) holder;
        final FriendDataCenter.NewFriendInfo newFriendInfo = mList.get(position);
        // A null entry is skipped and nothing is bound for it.
        if (newFriendInfo != null) {
            itemViewHolder.nameText.setText(newFriendInfo.fromUserName);
            itemViewHolder.messageText.setText(newFriendInfo.message);
            NetImageUtils.loadImage(R.drawable.vivasam_img_defaultphoto, newFriendInfo.fromUserAvatar,
                    itemViewHolder
                            .avatarImage);
            // Status 0 is a pending request, shown with an enabled accept button and a grey ignore
            // button. Any other status shows a disabled passed label and turns the second button
            // into a red delete button.
            if (newFriendInfo.status == 0) {
                itemViewHolder.statusText.setOnClickListener(new SlideAcceptClickListener(this, newFriendInfo));
                itemViewHolder.statusText.setBackgroundResource(R.drawable.friends_btn_accept);
                itemViewHolder.statusText.setText(mContext.getString(R.string.friends_str_accept));
                itemViewHolder.statusText.setEnabled(true);
                itemViewHolder.ignoreText.setText(mContext.getString(R.string.friends_str_ignore));
                itemViewHolder.ignoreText.setBackgroundResource(R.color.friends_hint_text);

            } else {
                itemViewHolder.statusText.setBackgroundResource(R.drawable.vs_btn_passed);
                itemViewHolder.statusText.setText(mContext.getString(R.string.vs_str_com_add_friend_status_passed));
                // Disabled, so an accept listener that a recycled holder may still carry does not
                // fire.
                itemViewHolder.statusText.setEnabled(false);
                itemViewHolder.ignoreText.setText(mContext.getString(R.string.camdy_str_delete));
                itemViewHolder.ignoreText.setBackgroundResource(R.color.red);
            }

            // Set in both states, so onIgnore handles both ignoring a pending request and deleting
            // a handled one.
            itemViewHolder.ignoreText.setOnClickListener(new SlideIgnoreClickListener(this, newFriendInfo));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // Runs on every attach and adds a new helper each time. mRecyclerView stays null until
        // this runs, so the callbacks below need the adapter to be attached.
        mRecyclerView.addOnItemTouchListener(new ItemSlideHelper(mRecyclerView.getContext(), this));
    }


    @Override
    public int getItemCount() {
        // Returns 0 until setDataList is given a list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        // Only a LinearLayout root with exactly two children has a range: the second child's
        // layout width in pixels, or the negative MATCH_PARENT or WRAP_CONTENT constant if it is
        // declared that way. Any other root gives 0.
        if (holder.itemView instanceof LinearLayout) {
            ViewGroup viewGroup = (ViewGroup) holder.itemView;
            if (viewGroup.getChildCount() == 2) {
                return viewGroup.getChildAt(1).getLayoutParams().width;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findTargetView(float x, float y) {

        // x and y are in the RecyclerView's coordinates; the result is null when no child lies
        // under that point.
        return mRecyclerView.findChildViewUnder(x, y);
    }

    private class SlideItemViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView avatarImage;
        private TextView nameText;
        private TextView messageText;
        private TextView statusText;
        private TextView ignoreText;


        public SlideItemViewHolder(View itemView) {
            super(itemView);
            avatarImage = (RoundImageView) itemView.findViewById(R.id.img_avatar);
            // Each avatar is set to oval once, when its holder is created.
            avatarImage.setOval(true);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            messageText = (TextView) itemView.findViewById(R.id.tv_message);
            statusText = (TextView) itemView.findViewById(R.id.tv_status);
            ignoreText = (TextView) itemView.findViewById(R.id.tv_ignore);

        }

    }

    /**
     * Receives row button taps: onAccept comes from the accept button of pending rows, and
     * onIgnore from the second button of every row.
     */
    public interface OnNewFriendItemClickListener {
        public void onAccept(View parent, FriendDataCenter.NewFriendInfo newFriendInfo);

        public void onIgnore(View parent, FriendDataCenter.NewFriendInfo newFriendInfo);
    }
}
