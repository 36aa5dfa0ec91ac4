package com.dordeno.camdy.page.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.Accounts;
import com.dordeno.camdy.Host;
import com.dordeno.camdy.R;
import com.dordeno.camdy.data.friend.FriendDataCenter;
import com.dordeno.camdy.page.personal.setting.SettingActivity;
import com.dordeno.jallarix.AppMiscListener;
import com.dordeno.jallarix.IMClient.IMClient;
import com.dordeno.jallarix.JallaRixApp;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.dordeno.socialframework.productservice.friend.FriendIntentMgr;

import com.easemob.chat.EMChatManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Test accounts on the replacement server, signed up, logged in and out the way the app's screens do it:
 * sign-up as the register screen sends it (with a nickname, as the profile screen sets it), log-in on the
 * phone log-in screen (which also logs the IM client in), log-out from the settings screen.
 */
public final class ChatAccounts {

    public final String phone;
    public final String nickname;
    public String id;

    private ChatAccounts(String phone, String nickname) {
        this.phone = phone;
        this.nickname = nickname;
    }

    /**
     * The IM client of a fresh process, which Robolectric keeps from the earlier test.
     */
    public static void connect() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // No manager from an earlier app, no account logged in on this client; then the app's own IM set-up,
            // as App.onCreate starts it.
            AppMiscListener misc = JallaRixApp.getInstance().getAppMiscListener();
            awaitImSetUp(misc);
            IMClient.uninit();
            EMChatManager.getInstance().logout();
            misc.initIMClient(app, 0, false);
            awaitImSetUp(misc);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for AppListener's queued IM set-up (a background task, then the main looper) to be done. */
    private static void awaitImSetUp(AppMiscListener misc) throws Exception {
        Field pending = misc.getClass().getDeclaredField("imClientInitList");
        pending.setAccessible(true);
        for (int i = 0; i < 500 && !((List<?>) pending.get(misc)).isEmpty(); i++) {
            Thread.sleep(10);
            Host.idle();
        }
        assertTrue(((List<?>) pending.get(misc)).isEmpty());
    }

    /** A fresh account whose nickname starts with the given word; unique in the JVM. */
    public static ChatAccounts signUp(String nicknameWord) {
        String phone = Accounts.newPhone();
        ChatAccounts account = new ChatAccounts(phone, nicknameWord + phone.substring(3));
        account.id = Accounts.register(account.phone, account.nickname);
        assertNotNull("signed up", account.id);
        return account;
    }

    /** Logs this account in on the phone log-in screen; the app logs the IM client in as well. */
    public ChatAccounts logIn() {
        Activity login = Accounts.logIn(phone);
        assertTrue("logged in", login.isFinishing());
        assertEquals(id, UserInfoMgr.getInstance().getStudioUID(login));
        return this;
    }

    /** Logs out on the settings screen (log-out row, then OK). */
    public static void logOut() {
        Activity setting = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        setting.findViewById(R.id.layout_setting_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        Host.settle();
    }

    /** Logs the current account out and this one in; afterwards the IM client works for this one. */
    public ChatAccounts switchTo() {
        logOut();
        return logIn();
    }

    /** As this account (logged in now), asks the other to be friends, as the chat's add item sends it. */
    public void ask(ChatAccounts other) {
        FriendIntentMgr.addFriend(RuntimeEnvironment.getApplication(), other.id, "hi from " + nickname, null);
        Host.settle();
    }

    /** As this account (logged in now), passes the pending request of the other, as the request list does. */
    public void accept(ChatAccounts other) {
        Application app = RuntimeEnvironment.getApplication();
        FriendIntentMgr.requestList(app, null, "100", null);
        Host.settle();
        for (FriendDataCenter.NewFriendInfo request : FriendDataCenter.getInstance().getNewFriendMessages(app)) {
            if (String.valueOf(request.fromUserId).equals(other.id) && request.status == 0) {
                FriendIntentMgr.handleRequest(app, request.id, other.id, "0", null);
                Host.settle();
                return;
            }
        }
        throw new AssertionError("no request from " + other.nickname);
    }

    /** The first (logged in now) asks the second, who logs in and accepts; the second stays logged in. */
    public static void befriend(ChatAccounts asking, ChatAccounts asked) {
        asking.ask(asked);
        asked.switchTo().accept(asking);
    }

    /**
     * A person's pause between two taps. IMLoginMgr drops a login success that comes within 1 s (wall clock)
     * of the one before, so the success a tap asks for right after logging in would be lost.
     */
    public static void pause() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

}
