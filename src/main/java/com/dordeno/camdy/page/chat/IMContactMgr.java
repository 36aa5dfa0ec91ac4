package com.dordeno.camdy.page.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dordeno.jallarix.IMClient.IMClient;
import com.dordeno.jallarix.im.IMListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the chat screens when what they show of their contacts changed: an IM contact was added or
 * deleted, or ContactInfoMgr stored a contact's profile.
 */
public class IMContactMgr {
    private static final int MSG_IM_NOTIFICATION = 3;
    private static IMContactMgr instance = null;

    /**
     * On the main looper, so the listeners are told there.
     */
    final Handler handler = new ContactHandler(this);
    private final IMListener imListener = new ContactMgrNotifyListener(this);
    private final List<ChatContactUpdateListener> listeners = new CopyOnWriteArrayList<ChatContactUpdateListener>();

    private IMContactMgr() {
    }

    public static synchronized IMContactMgr getInstance() {
        if (instance == null) {
            instance = new IMContactMgr();
        }
        return instance;
    }

    /**
     * Also listens to the IM client, which must be initialised by then; registering twice is harmless.
     */
    public void addChatContactUpdateListener(ChatContactUpdateListener listener) {
        IMClient.registerListener(imListener);
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChatContactUpdateListener(ChatContactUpdateListener listener) {
        listeners.remove(listener);
    }

    void notifyChatContactUpdate() {
        for (ChatContactUpdateListener listener : listeners) {
            listener.onChatContactUpdate();
        }
    }

    public interface ChatContactUpdateListener {
        void onChatContactUpdate();
    }

    /**
     * Message 3 carries the IM event in arg1; only a change of the contacts is passed on.
     */
    static class ContactHandler extends Handler {
        private final WeakReference<IMContactMgr> mgrRef;

        ContactHandler(IMContactMgr mgr) {
            super(Looper.getMainLooper());
            mgrRef = new WeakReference<IMContactMgr>(mgr);
        }

        @Override
        public void handleMessage(Message msg) {
            IMContactMgr mgr = mgrRef.get();
            if (mgr != null && msg.what == MSG_IM_NOTIFICATION && msg.arg1 == IMListener.EVENT_CONTACTS_CHANGED) {
                mgr.notifyChatContactUpdate();
            }
        }
    }
}
