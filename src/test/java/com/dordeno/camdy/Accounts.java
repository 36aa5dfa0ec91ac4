package com.dordeno.camdy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.dordeno.camdy.common.encrypt.MD5;
import com.dordeno.camdy.page.login.MobilePhoneLoginActivity;
import com.dordeno.jallarix.baseservice.KeyValueMgr;
import com.dordeno.jallarix.social.BaseSocialObserver;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.dordeno.socialframework.commonservice.CommonUtils;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.socialframework.commonservice.user.UserSocialParameter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Accounts on the replacement server for the tests: the app's own account, signed up and in the way the app's
 * screens do it; a server call through an IntentMgr with the observer's answer; and the server's API as another
 * person's phone uses it (form field a = the parameters, e/f = user id and token).
 */
public final class Accounts {

    public static final String PASSWORD = "secret1";

    private static long phones = System.nanoTime() % 100000000L;

    private Accounts() {
    }

    /** A phone number no other test uses. */
    public static synchronized String newPhone() {
        return "139" + String.format("%08d", ++phones % 100000000L);
    }

    /** The password as the app sends it (see the login screens). */
    public static String sentPassword(String password) {
        return MD5.getMD5("vivasam" + (3 ^ 0xB) + password);
    }

    /** Signs the phone up as the register screen sends it (with a nickname); answers the account's id. */
    public static String register(String phone, String nickname) {
        Context app = RuntimeEnvironment.getApplication();
        try {
            return ask(a -> UserIntentMgr.register(app, "3", phone, sentPassword(PASSWORD), nickname, "", "",
                    KeyValueMgr.get(app, "device_id"), a)).getString("id");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs the phone up with the nickname and logs it in on the phone log-in screen; answers the user id. */
    public static String signUpAndLogIn(String phone, String nickname) {
        register(phone, nickname);
        Activity login = logIn(phone);
        assertEquals(true, UserInfoMgr.getInstance().isAccountRegister(login));
        return UserInfoMgr.getInstance().getStudioUID(login);
    }

    /** Logs the phone in with PASSWORD on the phone log-in screen; answers the screen. */
    public static Activity logIn(String phone) {
        MobilePhoneLoginActivity login = Robolectric.buildActivity(MobilePhoneLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.input_psw)).setText(PASSWORD);
        login.findViewById(R.id.layout_login_btn).performClick();
        Host.settle();
        return login;
    }

    /** Fills the register screen with the phone, the server's code and PASSWORD, and sends it. */
    public static void signUpOn(Activity register, String phone) {
        ((EditText) register.findViewById(R.id.input_phone)).setText(phone);
        register.findViewById(R.id.get_code).performClick();
        Host.settle();
        ((EditText) register.findViewById(R.id.input_code)).setText(Host.server().getVerifyCode(phone));
        ((EditText) register.findViewById(R.id.input_password)).setText(PASSWORD);
        register.findViewById(R.id.btn_done).performClick();
        Host.settle();
    }

    /**
     * Signs a new phone up and in through UserIntentMgr, without the screens, and keeps the account in UserAccount
     * as the login screens do.
     */
    public static void signInWithoutScreens() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String phone = newPhone();
        String pwd = CommonUtils.makeUserPassword(phone, "secret", 3);
        String device = KeyValueMgr.get(ctx, "device_id");
        ask(a -> UserIntentMgr.register(ctx, "3", phone, pwd, "n" + phone, null, null, device, a));
        JSONObject login = ask(a -> UserIntentMgr.login(ctx, "3", phone, pwd, device, a));
        UserSocialParameter account = new UserSocialParameter();
        account.dbUserInsert(ctx, login.getString("id"));
        account.strXYToken = login.getString("token");
        account.strXYName = login.getString("nickName");
        account.dbUserUpdate(ctx);
    }

    /** Keeps the last answer, as a screen's observer does. */
    public static class Answer implements BaseSocialObserver {
        public int event;
        public Bundle args;

        @Override
        public void onNotify(Context context, String action, int event, Bundle args) {
            this.event = event;
            this.args = args;
        }

        public JSONObject raw() {
            try {
                return new JSONObject(args.getString("Notifier_RawData"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public interface Call {
        void run(Answer a);
    }

    /** Makes the IntentMgr call with an observer, settles, and answers the server's data; the call must succeed. */
    public static JSONObject ask(Call call) {
        Answer a = new Answer();
        call.run(a);
        Host.settle();
        assertEquals(a.args == null ? "no answer" : a.args.toString(), 131072, a.event);
        return a.raw();
    }

    /** The server's whole answer, {"result":..., "data":...}, to a call from another phone (uid null: no account). */
    public static JsonObject post(String uid, String token, String method, String json) {
        try {
            String form = "a=" + URLEncoder.encode(json, "UTF-8") + (uid == null ? "" : "&e=" + uid + "&f=" + token);
            return JsonParser.parseString(send(Host.server().getBaseUrl() + "/api/rest/" + method,
                    "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8))).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The data of the server's answer to a call from another phone; the call must succeed. */
    public static JsonObject data(String uid, String token, String method, String json) {
        JsonObject reply = post(uid, token, method, json);
        if (!reply.get("result").getAsBoolean()) {
            throw new IllegalStateException(method + " failed: " + reply);
        }
        return reply.getAsJsonObject("data");
    }

    /** POSTs the body to the url; answers the reply's text. */
    public static String send(String url, String type, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", type);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                reply.write(buf, 0, n);
            }
        }
        return new String(reply.toByteArray(), StandardCharsets.UTF_8);
    }
}
