/*
 * Adapts one EaseMob SDK conversation to the app's IMConversationInfo. Reads such as counts, the
 * last message and the message list go straight to the wrapped EMConversation, and SDK messages
 * come back wrapped as EaseMobMessage. Every send method builds an EMMessage through newMessage,
 * which addresses it to the conversation and marks group chats. It then hands the message to send,
 * which copies the extras on as attributes and passes it to the SDK chat manager with the callback
 * wrapped in EMCallbackAdapter. The EaseMob instance is only carried along to the wrappers this
 * class creates.
 */
package com.dordeno.jallarix.IMClient.EaseMob;

import android.media.MediaMetadataRetriever;

import com.dordeno.jallarix.im.IMCallback;
import com.dordeno.jallarix.im.IMConversationInfo;
import com.dordeno.jallarix.im.IMMessage;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IMConversationInfo over one EaseMob conversation. Messages are sent from the logged-in account to
 * the conversation's account or group.
 */
class EaseMobConversation extends IMConversationInfo
{
    /**
     * Message attribute that carries the messageType of sendVideoFile.
     */
    private static final String MESSAGE_ATTR_TYPE = "messageType";

    /**
     * Passed on to every EaseMobMessage and EMCallbackAdapter this class creates; not otherwise
     * used here.
     */
    final EaseMob outer;
    final EMConversation conversation;

    EaseMobConversation(EaseMob outer, EMConversation conversation)
    {
        this.outer = outer;
        this.conversation = conversation;
    }

    @Override
    public long getLastMsgTime()
    {
        EMMessage last = conversation.getLastMessage();
        // An empty conversation has no last message and reports 0 rather than throwing.
        return last == null ? 0 : last.getMsgTime();
    }

    @Override
    public int getMessageCount()
    {
        return conversation.getMsgCount();
    }

    @Override
    public String getUserName()
    {
        return conversation.getUserName();
    }

    @Override
    public IMMessage getLastMessage()
    {
        EMMessage last = conversation.getLastMessage();
        // Null for an empty conversation; otherwise a new wrapper on each call, so two calls give
        // the same content in different objects.
        return last == null ? null : new EaseMobMessage(outer, last);
    }

    @Override
    public int getUnreadMessageCount()
    {
        return conversation.getUnreadMsgCount();
    }

    @Override
    public boolean isGroup()
    {
        return conversation.isGroup();
    }

    @Override
    public void resetUnreadMessageCount()
    {
        conversation.resetUnreadMsgCount();
    }

    @Override
    public void clearMessages()
    {
        conversation.clear();
    }

    @Override
    public void removeMessage(String messageId)
    {
        conversation.removeMessage(messageId);
    }

    @Override
    public List<IMMessage> getMessages()
    {
        // A fresh list of fresh wrappers on every call; changing the list does not change the
        // conversation.
        List<IMMessage> messages = new ArrayList<IMMessage>();
        for (EMMessage message : conversation.getAllMessages())
        {
            messages.add(new EaseMobMessage(outer, message));
        }
        return messages;
    }

    @Override
    public void sendText(String content, IMCallback callback)
    {
        sendText(content, null, callback);
    }

    @Override
    public void sendText(String content, Map<String, String> extras, IMCallback callback)
    {
        send(newMessage(EMMessage.Type.TXT, new TextMessageBody(content)), extras, callback);
    }

    @Override
    public void sendVideoFile(String filePath, String messageType, int videoDuration, IMCallback callback)
    {
        // For example messageType "clip" adds the attribute messageType=clip; null leaves the map
        // empty, so send adds no attributes.
        Map<String, String> extras = new HashMap<String, String>();
        if (messageType != null)
        {
            extras.put(MESSAGE_ATTR_TYPE, messageType);
        }
        send(newMessage(EMMessage.Type.VIDEO, new VideoMessageBody(new File(filePath), videoDuration)),
                extras, callback);
    }

    @Override
    public void sendImageFile(String messageFilePath, IMCallback callback)
    {
        send(newMessage(EMMessage.Type.IMAGE, new ImageMessageBody(new File(messageFilePath))), null, callback);
    }

    @Override
    public void sendVoice(String filePath, IMCallback callback)
    {
        // The voice length comes from the file's metadata; when it cannot be read the body gets 0.
        send(newMessage(EMMessage.Type.VOICE, new VoiceMessageBody(new File(filePath), durationSeconds(filePath))),
                null, callback);
    }

    @Override
    public void sendLocation(String address, double latitude, double longitude, IMCallback callback)
    {
        send(newMessage(EMMessage.Type.LOCATION, new LocationMessageBody(address, latitude, longitude)), null,
                callback);
    }

    @Override
    public void sendDocument(String messageFilePath, IMCallback callback)
    {
        send(newMessage(EMMessage.Type.FILE, new NormalFileMessageBody(new File(messageFilePath))), null, callback);
    }

    /**
     * Sends again a message of this manager, e.g. one whose send failed.
     */
    @Override
    public void sendMessage(IMMessage message, Map<String, String> extras, IMCallback callback)
    {
        // The message must be an EaseMobMessage, otherwise the cast throws ClassCastException; the
        // extras are added to that same SDK message, on top of any attributes it already has.
        send(((EaseMobMessage) message).message, extras, callback);
    }

    private EMMessage newMessage(EMMessage.Type type, MessageBody body)
    {
        EMMessage message = EMMessage.createSendMessage(type);
        // Addressed to the conversation's user name; only group conversations change the chat
        // type, others keep the type createSendMessage gives.
        message.setReceipt(conversation.getUserName());
        if (conversation.isGroup())
        {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        message.addBody(body);
        return message;
    }

    private void send(EMMessage message, Map<String, String> extras, IMCallback callback)
    {
        // Null extras, as the plain sendText and the file senders pass, add nothing.
        if (extras != null)
        {
            for (Map.Entry<String, String> entry : extras.entrySet())
            {
                message.setAttribute(entry.getKey(), entry.getValue());
            }
        }
        // Attributes are set before this call so they are part of the message handed to the SDK.
        EMChatManager.getInstance().sendMessage(message, new EMCallbackAdapter(outer, callback));
    }

    /**
     * 0 when the file's duration cannot be read.
     */
    private static int durationSeconds(String filePath)
    {
        try
        {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(filePath);
            // The duration metadata is a string of milliseconds, or null when the file has none.
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            // Integer division drops the remainder: "4500" becomes 4 and "900" becomes 0.
            return millis == null ? 0 : (int) (Long.parseLong(millis) / 1000);
        } catch (Exception e)
        {
            return 0;
        }
    }
}
