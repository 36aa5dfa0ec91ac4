package com.dordeno.camdy.page.chat;

import android.content.Context;
import android.text.TextUtils;

import com.dordeno.jallarix.im.IMContactInfo;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;

import java.util.HashSet;
import java.util.Set;

/**
 * The chat contacts' names and avatars come from the cached user profiles (UserInfoMgr). A contact
 * without one has it fetched from the server, once per run; IMContactMgr's listeners hear when it
 * came.
 */
public class ContactInfoMgr {
    private static ContactInfoMgr instance = null;

    private final Set<String> requested = new HashSet<String>();

    private ContactInfoMgr() {
    }

    public static synchronized ContactInfoMgr getInstance() {
        if (instance == null) {
            instance = new ContactInfoMgr();
        }
        return instance;
    }

    public void addContactInfo(Context context, String uid) {
        if (TextUtils.isEmpty(uid) || UserInfoMgr.getInstance().getUserInfo(context, uid) != null) {
            return;
        }
        synchronized (requested) {
            if (!requested.add(uid)) {
                return;
            }
        }
        UserIntentMgr.getInfo(context, uid, new ContactInfoObserver());
    }

    /**
     * Null while no profile of uid is cached; then it is fetched.
     */
    public IMContactInfo getContactInfo(Context context, String uid) {
        UserInfoMgr.UserInfo info = UserInfoMgr.getInstance().getUserInfo(context, uid);
        if (info == null) {
            addContactInfo(context, uid);
            return null;
        }
        return new IMContactInfo(uid, info.nickName);
    }
}
