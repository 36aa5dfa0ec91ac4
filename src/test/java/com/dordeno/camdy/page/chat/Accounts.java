package com.dordeno.camdy.page.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ServiceConnection;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.Host;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.encrypt.MD5;
import com.dordeno.camdy.page.login.MobilePhoneLoginActivity;
import com.dordeno.camdy.page.personal.setting.SettingActivity;
import com.dordeno.jallarix.baseservice.KeyValueMgr;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.dordeno.socialframework.commonservice.CommonService;
import com.dordeno.socialframework.commonservice.CommonUtils;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test accounts on the replacement server, signed up, logged in and out the way the app's screens do it:
 * sign-up as the register screen sends it (with a nickname, as the profile screen sets it), log-in on the
 * phone log-in screen (which also logs the IM client in), log-out from the settings screen.
 */
public final class Accounts {

    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 100000));

    public final String phone;
    public final String nickname;
    public String id;

    private Accounts(String phone, String nickname) {
        this.phone = phone;
        this.nickname = nickname;
    }

    /**
     * Host.bindServices, then the process's part Robolectric misses: App.onCreate binds the observers'
     * connection on a background thread, mostly before the binders are handed out, and keeps that empty bind
     * (and an earlier test's app leaves its connection in the statics); a fresh process binds once with the
     * service there. So the stale connection is dropped and the app connects again.
     */
    public static void connect() {
        Host.bindServices();
        Application app = RuntimeEnvironment.getApplication();
        try {
            CommonUtils.uninitAPIObserverMgr(app);
            Field mgr = CommonUtils.class.getDeclaredField("apiObserverMgr");
            mgr.setAccessible(true);
            mgr.set(null, null);
            List<ServiceConnection> before = new ArrayList<>(shadowOf(app).getBoundServiceConnections());
            CommonUtils.initAPIObserverMgr(app, CommonService.class);
            for (int i = 0; i < 500 && before.containsAll(shadowOf(app).getBoundServiceConnections()); i++) {
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Host.idle();
    }

    /** A fresh account whose nickname starts with the given word; unique in the JVM. */
    public static Accounts signUp(String nicknameWord) {
        int n = next.incrementAndGet();
        Accounts account = new Accounts(String.format("139%08d", n), nicknameWord + n);
        UserIntentMgr.register(RuntimeEnvironment.getApplication(), "3", account.phone, password(),
                account.nickname, "", "", KeyValueMgr.get(RuntimeEnvironment.getApplication(), "device_id"), null);
        Host.settle();
        return account;
    }

    /** Logs this account in on the phone log-in screen; the app logs the IM client in as well. */
    public Accounts logIn() {
        MobilePhoneLoginActivity login = Robolectric.buildActivity(MobilePhoneLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MobilePhoneLoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.input_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.input_psw)).setText("secret1");
        login.findViewById(R.id.layout_login_btn).performClick();
        Host.settle();
        id = UserInfoMgr.getInstance().getStudioUID(login);
        assertTrue("logged in", login.isFinishing());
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
    public Accounts switchTo() {
        logOut();
        return logIn();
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

    private static String password() {
        return MD5.getMD5("vivasam" + (3 ^ 0xb) + "secret1");
    }

    static void assertImUser(String id) {
        assertEquals(id, com.easemob.chat.EMChatManager.getInstance().getCurrentUser());
    }
}
