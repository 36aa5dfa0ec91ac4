/*
 * Binds one IM conversation's messages to a ListView. Each row's layout is chosen by comparing the
 * message sender with the logged-in studio UID read at construction. Each row shows an optional
 * time line, the text, the sender's avatar and, for sent rows only, the send state. A message
 * still in the created state is sent from getView, and its row's status update is routed through
 * updateSendStatus onto the UI thread. Content clicks, long presses, avatar taps and failed-icon
 * taps go to small listener classes that are given this adapter, alongside the three listener
 * fields filled by the setters. The message list is read from the conversation in the constructor
 * and again on each notifyDataSetChanged.
 */
package com.dordeno.camdy.page.chat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.data.friend.FriendDataCenter;
import com.dordeno.jallarix.common.ui.widgets.emoji.EmojiconTextView;
import com.dordeno.jallarix.im.IMConversationInfo;
import com.dordeno.jallarix.im.IMMessage;
import com.dordeno.jallarix.im.IMMessageBody;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The messages of one conversation, oldest first: those of the logged-in account on the right with
 * their send state, the others on the left. A time line heads each message sent 30 s or more after
 * the one before.
 */
public class ChatMessageAdapter extends BaseAdapter {
    /**
     * Returned by getItemViewType. ListView requires view types from 0 to getViewTypeCount() - 1,
     * so these two values must stay 0 and 1.
     */
    private static final int TYPE_RECEIVED = 0;
    private static final int TYPE_SENT = 1;

    /**
     * Cast to Activity by updateSendStatus, so a sent row's status update needs the adapter to
     * have been built with an Activity context.
     */
    Context mContext;
    private final LayoutInflater inflater;
    private final IMConversationInfo conversation;
    /**
     * Read once in the constructor. A null value makes every row a received row, because
     * getItemViewType checks for null first.
     */
    private final String selfUid;
    private List<IMMessage> messages;

    /**
     * Null until the matching setter is called.
     */
    OnAvatarClickListener avatarClickListener;
    OnImClickListener imClickListener;
    OnImLongClickListener imLongClickListener;
    /**
     * One instance serves every row. getView puts each sender uid in the avatar view's tag before
     * attaching this handler.
     */
    private final View.OnClickListener avatarClickHandler = new AvatarClickListener(this);

    public ChatMessageAdapter(Context context, IMConversationInfo conversation) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.conversation = conversation;
        selfUid = UserInfoMgr.getInstance().getStudioUID(context);
        messages = conversation.getMessages();
    }

    public void setOnAvatarClickListener(OnAvatarClickListener listener) {
        avatarClickListener = listener;
    }

    public void setOnImClickListener(OnImClickListener listener) {
        imClickListener = listener;
    }

    public void setOnImLongClickListener(OnImLongClickListener listener) {
        imLongClickListener = listener;
    }

    /**
     * Reads the conversation's messages again before the rows are redrawn.
     */
    @Override
    public void notifyDataSetChanged() {
        // Without this re-read, getCount and getItem would keep using the list fetched earlier,
        // even if the conversation now returns a different one.
        messages = conversation.getMessages();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public IMMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a row slot, not a particular message.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        String from = getItem(position).getFrom();
        // equalsIgnoreCase(null) is false, so a message with no sender is shown as received.
        return selfUid != null && selfUid.equalsIgnoreCase(from) ? TYPE_SENT : TYPE_RECEIVED;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMMessage message = getItem(position);
        boolean sent = getItemViewType(position) == TYPE_SENT;
        ViewHolder holder;
        // ListView only passes back a recycled view of the same type getItemViewType reported, so
        // the holder in its tag matches this row's layout.
        if (convertView == null) {
            convertView = inflater.inflate(sent ? R.layout.im_chat_item_sent : R.layout.im_chat_item_received,
                    parent, false);
            holder = new ViewHolder();
            holder.timeView = (TextView) convertView.findViewById(R.id.chat_time_text);
            holder.avatarView = (RoundImageView) convertView.findViewById(R.id.chat_avatar_img);
            // Set once at inflation; recycled rows keep the oval shape.
            holder.avatarView.setOval(true);
            holder.contentView = (EmojiconTextView) convertView.findViewById(R.id.chat_content_text);
            // In a received layout these two views can be null. They are only touched by
            // bindSendStatus, which runs for sent rows.
            holder.pendingView = convertView.findViewById(R.id.chat_pending_progress);
            holder.failedView = (ImageView) convertView.findViewById(R.id.chat_failed_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The first row always gets a time line; a later row gets one only when isCloseEnough
        // rejects the gap. For example, with the 30 s rule, messages at 10:00:00 and 10:00:12
        // share one line, and one at 10:00:45 gets its own. The GONE branch is needed because a
        // recycled row may still show an old line.
        if (position == 0 || !IMUtils.isCloseEnough(message.getTime(), getItem(position - 1).getTime())) {
            holder.timeView.setText(IMUtils.getTimestampString(mContext, new Date(message.getTime())));
            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        IMMessageBody body = message.getBody();
        Object text = body.get(IMMessageBody.KEY_BODY_MESSAGE);
        // A missing text becomes an empty string, so a recycled row never keeps its previous
        // message text.
        holder.contentView.setText(text == null ? "" : text.toString());
        // New listeners are made on each bind so they carry this row's position. The extras value
        // is cast to a raw Map, and any other type throws ClassCastException here.
        holder.contentView.setOnClickListener(new ImItemClickListener(this, position,
                (Map) body.get(IMMessageBody.KEY_BODY_EXTRAS)));
        holder.contentView.setOnLongClickListener(new ImItemLongClickListener(this, position, message));

        String uid = message.getFrom();
        loadAvatar(holder.avatarView, uid);
        // The shared avatarClickHandler has no position; the tag carries the uid for this row.
        holder.avatarView.setTag(uid);
        holder.avatarView.setOnClickListener(avatarClickHandler);

        // Received rows skip this step, since their layout has no pending or failed views.
        if (sent) {
            bindSendStatus(position, message, holder);
        }
        return convertView;
    }

    private void bindSendStatus(int position, IMMessage message, ViewHolder holder) {
        switch (message.getStatus()) {
            case IMMessage.STATUS_SUCCESS:
                holder.pendingView.setVisibility(View.GONE);
                holder.failedView.setVisibility(View.GONE);
                break;
            case IMMessage.STATUS_FAIL:
                holder.pendingView.setVisibility(View.GONE);
                holder.failedView.setVisibility(View.VISIBLE);
                // A new listener per bind carries the current position, because recycled rows
                // change position.
                holder.failedView.setOnClickListener(new CancelMessageClickListener(this, position));
                break;
            case IMMessage.STATUS_CREATE:
                // Not sent yet: it goes now, and its row follows the outcome.
                holder.pendingView.setVisibility(View.VISIBLE);
                holder.failedView.setVisibility(View.GONE);
                // The callback receives this message and this row's holder. updateSendStatus later
                // applies the result to that holder on the UI thread.
                conversation.sendMessage(message, null, new ImSendCallback(this, message, holder));
                break;
            default:
                // Any status not handled above is shown as still pending.
                holder.pendingView.setVisibility(View.VISIBLE);
                holder.failedView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The profile cached for uid, else the friend entry; the default photo while neither has one.
     */
    private void loadAvatar(ImageView imageView, String uid) {
        // Stays null when no profile is cached and no friend entry has an avatar. A null uid skips
        // the friend lookup altogether.
        String url = null;
        UserInfoMgr.UserInfo userInfo = UserInfoMgr.getInstance().getUserInfo(mContext, uid);
        if (userInfo != null) {
            url = userInfo.avatarUrl;
        } else if (uid != null) {
            FriendDataCenter.FriendInfo friend = FriendDataCenter.getInstance().getFriend(mContext, uid);
            if (friend != null) {
                url = friend.avatarUrl;
            }
        }
        // An empty or null url sets the default photo directly. Otherwise the same drawable is
        // passed to the loader as its placeholder.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.vivasam_img_defaultphoto);
        } else {
            NetImageUtils.loadImage(R.drawable.vivasam_img_defaultphoto, url, imageView);
        }
    }

    /**
     * The status runs on the UI thread, whichever thread the send result came on.
     */
    static void updateSendStatus(ChatMessageAdapter adapter, IMMessage message, ViewHolder holder) {
        ((Activity) adapter.mContext).runOnUiThread(new ChatMessageStatusUpdater(adapter, message, holder));
    }

    /**
     * Caches the findViewById results of one row and is stored in that row view's tag.
     */
    static class ViewHolder {
        TextView timeView;
        RoundImageView avatarView;
        EmojiconTextView contentView;
        /**
         * Null in a received message's row, which has no send state.
         */
        View pendingView;
        ImageView failedView;
    }
}
