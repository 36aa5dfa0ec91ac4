// Stands in for the EaseMob IM SDK (not available): the IM session of this client and, behind it, a small
// in-process IM server. Accounts, conversations, contacts and groups live in static memory for the life of
// the process. What reaches an account that is not logged in waits and is handed to the listeners when that
// account logs in on this client.
package com.easemob.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.exceptions.EMServiceNotReadyException;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    /**
     * Guards all server state, of the contact and group managers too.
     */
    static final Object LOCK = new Object();

    private static final int ERROR_LOGIN = 1;
    private static final int ERROR_SEND = 2;

    private static final EMChatManager instance = new EMChatManager();
    private static final Map<String, String> accounts = new HashMap<String, String>();
    private static final Map<String, String> nicks = new HashMap<String, String>();
    private static final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
    private static final Map<String, List<Runnable>> pending = new HashMap<String, List<Runnable>>();

    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final List<EMEventListener> eventListeners = new CopyOnWriteArrayList<EMEventListener>();
    private String currentUser;
    private SharedPreferences session;

    public static EMChatManager getInstance() {
        return instance;
    }

    public void createAccountOnServer(String username, String password) throws EaseMobException {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            throw new EaseMobException("username and password are required");
        }
        synchronized (LOCK) {
            if (accounts.containsKey(username)) {
                throw new EaseMobException("user already exists: " + username);
            }
            accounts.put(username, password);
        }
    }

    /**
     * An account the server does not know yet is opened by its first login, as the app's own server
     * opens the IM account of each of its users. A login ends the session of the account logged in
     * before on this client; then what waited for the new account is handed over.
     */
    public void login(String username, String password, EMCallBack callback) {
        List<Runnable> waiting;
        synchronized (LOCK) {
            String known = accounts.get(username);
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)
                    || (known != null && !known.equals(password))) {
                callback.onError(ERROR_LOGIN, "invalid username or password");
                return;
            }
            accounts.put(username, password);
            currentUser = username;
            waiting = pending.remove(username);
            if (session != null) {
                session.edit().putString("user", username).putString("password", password).apply();
            }
        }
        callback.onSuccess();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        if (waiting != null) {
            for (Runnable event : waiting) {
                post(username, event);
            }
        }
    }

    public void logout() {
        synchronized (LOCK) {
            currentUser = null;
            if (session != null) {
                session.edit().clear().apply();
            }
        }
    }

    /**
     * From now on the login of this client is kept on the device; the one kept before is logged in.
     */
    void restoreSession(Context context, EMCallBack callback) {
        String username;
        String password;
        synchronized (LOCK) {
            session = context.getSharedPreferences("easemob_session", Context.MODE_PRIVATE);
            username = session.getString("user", null);
            password = session.getString("password", null);
        }
        if (username != null && password != null) {
            login(username, password, callback);
        }
    }

    /**
     * Null while no account is logged in.
     */
    public String getCurrentUser() {
        synchronized (LOCK) {
            return currentUser;
        }
    }

    String loggedInUser() throws EMServiceNotReadyException {
        if (currentUser == null) {
            throw new EMServiceNotReadyException("no account is logged in");
        }
        return currentUser;
    }

    public void updateCurrentUserNick(String nick) {
        synchronized (LOCK) {
            if (currentUser != null) {
                nicks.put(currentUser, nick);
            }
        }
    }

    /**
     * Null when the account never set a nickname.
     */
    public String getUserNick(String username) {
        synchronized (LOCK) {
            return nicks.get(username);
        }
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void registerEventListener(EMEventListener listener) {
        eventListeners.add(listener);
    }

    public void unregisterEventListener(EMEventListener listener) {
        eventListeners.remove(listener);
    }

    /**
     * Keyed by the other account or the group id; empty while no account is logged in.
     */
    public Map<String, EMConversation> getAllConversations() {
        synchronized (LOCK) {
            return currentUser == null ? new HashMap<String, EMConversation>()
                    : new HashMap<String, EMConversation>(conversations(currentUser));
        }
    }

    /**
     * Opened when there is none yet; null while no account is logged in.
     */
    public EMConversation getConversation(String username) {
        synchronized (LOCK) {
            return currentUser == null ? null : conversation(currentUser, username);
        }
    }

    public void deleteConversation(String username) {
        synchronized (LOCK) {
            if (currentUser != null) {
                conversations(currentUser).remove(username);
            }
        }
    }

    public int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * Files of the message are published first. Each recipient, the other account or every other
     * member of the group, gets a copy in its conversation and its listeners are told at once or
     * when it logs in. Accounts that blacklisted the sender get nothing.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        String error;
        synchronized (LOCK) {
            error = send(message);
            message.status = error == null ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
        }
        if (error == null) {
            callback.onSuccess();
        } else {
            callback.onError(ERROR_SEND, error);
        }
    }

    private String send(EMMessage message) {
        String to = message.getTo();
        if (currentUser == null) {
            return "no account is logged in";
        }
        if (TextUtils.isEmpty(to)) {
            return "no receipt";
        }
        message.setFrom(currentUser);
        message.status = EMMessage.Status.INPROGRESS;
        conversation(currentUser, to).addMessage(message);

        boolean toGroup = message.getChatType() == EMMessage.ChatType.GroupChat;
        List<String> recipients = new ArrayList<String>();
        if (toGroup) {
            EMGroup group = EMGroupManager.group(to);
            if (group == null || !group.getMembers().contains(currentUser)) {
                return "not a member of group " + to;
            }
            for (String member : group.getMembers()) {
                if (!member.equals(currentUser) && !group.isMessageBlocked(member)
                        && !EMContactManager.blocks(member, currentUser)) {
                    recipients.add(member);
                }
            }
        } else if (EMContactManager.blocks(to, currentUser)) {
            return "blocked by " + to;
        } else {
            recipients.add(to);
        }
        MessageBody body = message.getBody();
        if (body instanceof FileMessageBody && !((FileMessageBody) body).upload()) {
            return "file not found";
        }

        for (String recipient : recipients) {
            final EMMessage copy = message.receivedCopy();
            conversation(recipient, toGroup ? to : currentUser).addMessage(copy);
            post(recipient, new Runnable() {
                @Override
                public void run() {
                    for (EMEventListener listener : eventListeners) {
                        listener.onEvent(copy);
                    }
                }
            });
        }
        return null;
    }

    /**
     * Runs the event now when the account is logged in on this client, else when it logs in.
     */
    void post(String username, Runnable event) {
        synchronized (LOCK) {
            if (username.equals(currentUser)) {
                event.run();
                return;
            }
            List<Runnable> events = pending.get(username);
            if (events == null) {
                events = new ArrayList<Runnable>();
                pending.put(username, events);
            }
            events.add(event);
        }
    }

    private static Map<String, EMConversation> conversations(String owner) {
        Map<String, EMConversation> map = conversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<String, EMConversation>();
            conversations.put(owner, map);
        }
        return map;
    }

    private static EMConversation conversation(String owner, String username) {
        Map<String, EMConversation> map = conversations(owner);
        EMConversation conversation = map.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username, EMGroupManager.group(username) != null);
            map.put(username, conversation);
        }
        return conversation;
    }
}
