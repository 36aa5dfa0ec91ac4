/*
 * Lists chat conversations with a name, an avatar, an unread marker, the last message and a
 * relative time, and filters them by name prefix. getView reuses rows through a
 * ConversationViewHolder kept in the view's tag. It resolves the display name from group infos,
 * then UserInfoMgr, then FriendDataCenter, and formats the last message. The filter searches
 * allConversations, a copy taken in the constructor, and writes its matches back into
 * conversations, the list the superclass was built on.
 */
package com.dordeno.camdy.page.personal.friend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetImageUtils;
import com.dordeno.camdy.data.friend.FriendDataCenter;
import com.dordeno.camdy.page.chat.OnAvatarClickListener;
import com.dordeno.jallarix.IMClient.IMClient;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.bitmapfun.util.ImageFetcherWithListener;
import com.dordeno.jallarix.common.ui.widgets.emoji.EmojiconTextView;
import com.dordeno.jallarix.im.IMContactInfo;
import com.dordeno.jallarix.im.IMConversationInfo;
import com.dordeno.jallarix.im.IMGroupInfo;
import com.dordeno.jallarix.im.IMMessage;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.dordeno.jallarix.videoeditorv4.widget.roundimageview.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class ChatAllHistoryAdapter extends ArrayAdapter<IMConversationInfo> {

    private LayoutInflater inflater;

    private Context mContext;

    /**
     * conversations is the same list passed to the superclass, so the filter's clear and addAll
     * change what getItem returns. allConversations is a separate copy made once in the
     * constructor, and later changes to conversations do not reach it.
     */
    private List<IMConversationInfo> conversations;
    private List<IMConversationInfo> allConversations;

    OnAvatarClickListener avatarClickListener = null;

    private ConversationFilter conversationFilter;


    public ChatAllHistoryAdapter(Context context, ImageFetcherWithListener imageFetcher, int textViewResourceId, List<IMConversationInfo> objects) {
        super(context, textViewResourceId, objects);
        conversations = objects;
        allConversations = new ArrayList<>();
        allConversations.addAll(objects);
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setAvatarOnClickListener(OnAvatarClickListener listener) {
        avatarClickListener = listener;
    }

    /**
     * One listener serves every row; each row's user name is put in the clicked view's tag at the
     * end of getView.
     */
    private View.OnClickListener avatarClickHandler = new AvatarClickListener(this);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.im_chat_history_item_layout, parent, false);
        }
        // A reused row already holds its holder in its tag, so the findViewById lookups run once
        // per inflated view.
        ConversationViewHolder holder = (ConversationViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ConversationViewHolder();
            holder.unreadCountView = (TextView) convertView.findViewById(R.id.unread_msg_number);
            holder.avatarView = (RoundImageView) convertView.findViewById(R.id.conversation_avatar_img);
            holder.avatarView.setOval(true);
            holder.avatarClickView = (ImageView) convertView.findViewById(R.id.conversation_avatar_img_click);
            holder.userLevelView = (ImageView) convertView.findViewById(R.id.conversation_user_lever_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.conversation_name_text);
            holder.lastMessageView = (EmojiconTextView) convertView.findViewById(R.id.conversation_last_message_text);
            holder.lastTimeView = (TextView) convertView.findViewById(R.id.conversation_lasttime_text);
            convertView.setTag(holder);
        }

        IMConversationInfo conversation = getItem(position);
        String userName = conversation.getUserName();
        IMContactInfo userInfo = null;
        boolean isGroup = false;
        // A conversation counts as a group when some group's name equals its user name; the first
        // match wins and supplies the nickname.
        for (Map.Entry<String, IMGroupInfo> entry : IMClient.getGroupInfos().entrySet()) {
            if (entry.getValue().getName().equals(userName)) {
                userInfo = entry.getValue();
                isGroup = true;
                break;
            }
        }

        // Looked up for every row, though used only for non-group conversations.
        UserInfoMgr.UserInfo userInfo1 = UserInfoMgr.getInstance().getUserInfo(mContext, userName);
        if (isGroup) {
            holder.avatarView.setImageResource(R.drawable.vivasam_img_defaultphoto);
            // Falls back to the raw user name when the group has no nickname.
            String showName = userInfo.getNickname() != null ? userInfo.getNickname() : userName;
            holder.nameView.setText(showName);
        } else {
            // For single chats UserInfoMgr takes precedence over the friend record; with neither,
            // the name is cleared and no avatar is loaded.
            if (userInfo1 != null) {
                holder.nameView.setText(userInfo1.nickName);
                loadAvatar(holder.avatarView, userInfo1.avatarUrl);
            } else {
                FriendDataCenter.FriendInfo info = FriendDataCenter.getInstance().getFriend(mContext, userName);
                if (info != null) {
                    holder.nameView.setText(info.nickName);
                    loadAvatar(holder.avatarView, info.avatarUrl);
                } else {
                    holder.nameView.setText("");
                }
            }
        }


        // Only visibility is set here; the unread count is not written into the view.
        if (conversation.getUnreadMessageCount() > 0) {
            holder.unreadCountView.setVisibility(View.VISIBLE);
        } else {
            holder.unreadCountView.setVisibility(View.GONE);
        }
        // A conversation with no messages hides the last-message text; getLastMessage is called
        // only when the count is non-zero.
        if (conversation.getMessageCount() != 0) {
            IMMessage lastMessage = conversation.getLastMessage();
            String sMessage = (String) lastMessage.getBody().get("message");
            // Text beginning with the received-share marker is replaced by a short share label,
            // e.g. "[收到分享消息] clip" shows as "【分享消息】".
            if (!TextUtils.isEmpty(sMessage) && sMessage.startsWith("[收到分享消息]")) {
                sMessage = "【分享消息】";
            }
            holder.lastMessageView.setText(sMessage);
            holder.lastTimeView.setText(formatTime(lastMessage.getTime()));
            holder.lastMessageView.setVisibility(View.VISIBLE);
        } else {
            holder.lastMessageView.setVisibility(View.GONE);
        }

        holder.avatarClickView.setTag(userName);
        holder.avatarClickView.setOnClickListener(avatarClickHandler);

        return convertView;
    }


    /**
     * Renders the millisecond time as a 14-digit year-to-second string in the device's default
     * time zone, and returns whatever ComUtil.getLastRefreshIntervalTime makes of it for this
     * context.
     */
    private String formatTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String source = format.format(calendar.getTime());
        return ComUtil.getLastRefreshIntervalTime(mContext, source);
    }

    private void loadAvatar(ImageView imageView, String url) {
        NetImageUtils.loadImage(R.drawable.vd_default_head_bg, url, imageView);
    }

    private String getMessageText(IMMessage message, Context context) {
        String text = "";
        // Only body type 0 yields text, read from the "message" key; types 1 to 5 and any other
        // type give an empty string.
        switch (message.getBodyType()) {
            case 0:
                text = (String) message.getBody().get("message");
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                break;
            default:
                text = "";
                break;
        }

        return text;
    }

    String getString2(Context context, int id) {
        return context.getResources().getString(id);
    }

    private static class ConversationViewHolder {
        public TextView unreadCountView;
        public RoundImageView avatarView;
        public ImageView avatarClickView;
        public ImageView userLevelView;
        public TextView nameView;
        public EmojiconTextView lastMessageView;
        public TextView lastTimeView;
    }


    /**
     * The filter is created once and keeps the conversations list it was given.
     */
    @Override
    public Filter getFilter() {
        if (conversationFilter == null) {
            conversationFilter = new ConversationFilter(conversations);
        }
        return conversationFilter;
    }

    private class ConversationFilter extends Filter {
        List<IMConversationInfo> sourceList = null;

        public ConversationFilter(List<IMConversationInfo> list) {
            sourceList = list;
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            if (sourceList == null) {
                sourceList = new ArrayList<IMConversationInfo>();
            }
            // A null or empty prefix restores the full snapshot.
            if (prefix == null || prefix.length() == 0) {
                results.values = allConversations;
                results.count = allConversations.size();
            } else {
                String prefixString = prefix.toString();
                // A non-empty prefix filters the full snapshot in allConversations, not what is
                // currently shown.
                int count = allConversations.size();
                ArrayList<IMConversationInfo> newValues = new ArrayList<IMConversationInfo>();

                for (int i = 0; i < count; i++) {
                    IMConversationInfo conversation = allConversations.get(i);
                    String username = conversation.getUserName();
                    // For group conversations, match against the group name
                    IMGroupInfo group = IMClient.getGroupInfos().get(username);
                    // Conversations with no entry in the group map are matched by their own user
                    // name.
                    if (group != null) {
                        username = group.getName();
                    }
                    // Matching is case-sensitive. With prefix "an", "annie" matches directly and
                    // "bob annie" matches through its second space-separated word, while "Bob
                    // Annie" does not match.
                    if (username.startsWith(prefixString)) {
                        newValues.add(conversation);
                    } else {
                        String[] words = username.split(" ");
                        for (String word : words) {
                            if (word.startsWith(prefixString)) {
                                newValues.add(conversation);
                                // The break keeps a conversation from being added twice when
                                // several words match.
                                break;
                            }
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // conversations is cleared and refilled in place; an empty result notifies
            // invalidation rather than a data change.
            conversations.clear();
            conversations.addAll((List<IMConversationInfo>) results.values);
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
