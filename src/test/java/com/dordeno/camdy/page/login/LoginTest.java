/*
 * Robolectric tests of the login, sign-up, password-reset and nickname screens, driven through
 * their views against the test server. Each test opens the login screen through MainActivity's
 * record button with nobody signed in, moves on to the phone, sign-up or reset screen, types into
 * fields and clicks buttons. After each click it settles the looper and reads the outcome from the
 * finishing state, from UserInfoMgr's stored uid or from the latest toast. Accounts that must
 * already exist are registered by calling the server directly with the same JSON and password hash
 * the app sends, and results are confirmed by querying the server the same way. Phone numbers come
 * from Accounts.newPhone(), so tests do not collide on the shared server.
 */
package com.dordeno.camdy.page.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dordeno.camdy.Accounts;
import com.dordeno.camdy.Host;
import com.dordeno.camdy.MainActivity;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.personal.setting.NicknameEditor;
import com.dordeno.jallarix.studio.UserInfoMgr;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void signUpByPhoneSetsNicknameAndGenderAndLogsIn() throws Exception {
        String phone = Accounts.newPhone();
        Activity signUp = Host.nextScreen(loginScreen(), R.id.btn_register);
        // Accounts.signUpOn fills in and submits the sign-up screen with the new phone.
        Accounts.signUpOn(signUp, phone);

        // A successful sign-up hands the new uid to RegisterInfoActivity under the "id" extra and
        // closes itself.
        Intent next = shadowOf(signUp).getNextStartedActivity();
        assertEquals(RegisterInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(signUp.isFinishing());
        String uid = UserInfoMgr.getInstance().getStudioUID(signUp);
        assertEquals(uid, next.getStringExtra("id"));

        Activity info = Robolectric.buildActivity(RegisterInfoActivity.class, next).setup().get();
        // Pressing done before a nickname is typed must be refused with the empty-nickname toast,
        // and nothing is sent.
        info.findViewById(R.id.btn_done).performClick();
        Host.settle();
        assertEquals(info.getString(R.string.camdy_str_nickname_null), ShadowToast.getTextOfLatestToast());
        type(info, R.id.input_nickname, "nick" + phone);
        // Choosing woman must reach the server as gender 1, as the last assertion checks.
        info.findViewById(R.id.gender_woman).performClick();
        info.findViewById(R.id.btn_done).performClick();
        Host.settle();

        assertTrue(info.isFinishing());
        // The profile is read from the server, not from the screen, so the test proves the data
        // was stored.
        JSONObject user = post("user/getinfo", "{\"id\":" + uid + "}");
        assertEquals("nick" + phone, user.getString("nickName"));
        assertEquals(1, user.getInt("gender"));
    }

    @Test
    public void logInByPhone() throws Exception {
        String phone = Accounts.newPhone();
        // The account is created on the server directly, so the app has never seen this phone
        // before it logs in.
        String uid = serverAccount(phone, "secret2");
        Activity phoneLogin = Host.nextScreen(loginScreen(), R.id.btn_phone_login);
        type(phoneLogin, R.id.input_phone, phone);
        type(phoneLogin, R.id.input_psw, "secret2");
        phoneLogin.findViewById(R.id.layout_login_btn).performClick();
        Host.settle();

        assertTrue(phoneLogin.isFinishing());
        assertEquals(uid, UserInfoMgr.getInstance().getStudioUID(phoneLogin));
        // Phone login reports success with the vs_str_register_sucess string.
        assertEquals(phoneLogin.getString(R.string.vs_str_register_sucess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetPasswordLogsInWithTheNewOne() throws Exception {
        String phone = Accounts.newPhone();
        String uid = serverAccount(phone, "old-secret");
        // The reset screen is reached from the phone login screen's forgot-password row.
        Activity reset = Host.nextScreen(Host.nextScreen(loginScreen(), R.id.btn_phone_login), R.id.layout_forget_password);
        getCode(reset, phone);
        // The code is read from the test server instead of being received by SMS.
        type(reset, R.id.input_code, Host.server().getVerifyCode(phone));
        type(reset, R.id.input_password, "new-secret");
        reset.findViewById(R.id.btn_done).performClick();
        Host.settle();

        assertTrue(reset.isFinishing());
        assertEquals(uid, UserInfoMgr.getInstance().getStudioUID(reset));
        // After the reset the old password must be refused; the server answers errCode 103.
        assertEquals(103, post("user/login", credentials(phone, "old-secret")).getInt("errCode"));
    }

    /** The password typed before the code: the done button turns on once the code is in. */
    @Test
    public void doneButtonTurnsOnWhenTheCodeIsTypedLast() throws Exception {
        String phone = Accounts.newPhone();
        Activity signUp = Host.nextScreen(loginScreen(), R.id.btn_register);
        getCode(signUp, phone);
        type(signUp, R.id.input_password, "secret5");
        type(signUp, R.id.input_code, Host.server().getVerifyCode(phone));

        assertTrue(signUp.findViewById(R.id.btn_done).isEnabled());
    }

    /** The server refuses the token (another client reset the password): the app logs in again silently and a retry goes through. */
    @Test
    public void aRefusedTokenLogsInAgainSilently() throws Exception {
        String phone = Accounts.newPhone();
        String uid = serverAccount(phone, "secret4");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.vs_str_register_sucess),
                logIn(Host.nextScreen(loginScreen(), R.id.btn_phone_login), phone, "secret4"));
        // Posting resetpwd from outside the app makes the server refuse the token the app holds.
        post("user/resetpwd", credentials(phone, "secret4"));

        Activity editor = Robolectric.buildActivity(NicknameEditor.class, new Intent(RuntimeEnvironment.getApplication(),
                NicknameEditor.class).putExtra("nickname_string", "")).setup().get();
        type(editor, R.id.input_nickname, "again" + phone);
        editor.findViewById(R.id.btn_done).performClick();
        Host.settle();
        // The first save fails because of the refused token; the app's silent re-login then makes
        // the second save below succeed.
        assertEquals(editor.getString(R.string.camdy_str_update_info_fail), ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.btn_done).performClick();
        Host.settle();
        assertTrue(editor.isFinishing());
        assertEquals("again" + phone, post("user/getinfo", "{\"id\":" + uid + "}").getString("nickName"));
    }

    @Test
    public void logInWithWeiboTwiceReachesTheSameAccount() throws Exception {
        Activity login = loginScreen();
        // With no Weibo account for this device yet, the first tap registers a new one.
        login.findViewById(R.id.btn_login_weibo).performClick();
        Host.settle();
        assertTrue(login.isFinishing());
        String uid = UserInfoMgr.getInstance().getStudioUID(login);
        // The server records the account made through the Weibo button with accountType "1".
        assertEquals("1", post("user/getinfo", "{\"id\":" + uid + "}").getString("accountType"));

        // the account exists now: register answers 108 and the screen logs it in
        Activity again = Robolectric.buildActivity(LoginActivity.class, new Intent(login, LoginActivity.class)).setup().get();
        again.findViewById(R.id.btn_login_weibo).performClick();
        Host.settle();
        assertTrue(again.isFinishing());
        assertEquals(uid, UserInfoMgr.getInstance().getStudioUID(again));
    }

    @Test
    public void phoneScreensShowTheCodesMessagesForBadInput() throws Exception {
        String taken = Accounts.newPhone();
        serverAccount(taken, "secret3");
        Activity login = loginScreen();

        Activity signUp = Host.nextScreen(login, R.id.btn_register);
        // A phone that is already registered is refused when a code is requested, and no code is
        // sent.
        assertEquals(signUp.getString(R.string.camdy_str_user_mobile_exist), getCode(signUp, taken));
        String phone = Accounts.newPhone();
        getCode(signUp, phone);
        // Appending a digit makes the code wrong while the rest of the form stays valid, so only
        // the code error can be shown.
        type(signUp, R.id.input_code, Host.server().getVerifyCode(phone) + "9");
        type(signUp, R.id.input_password, "secret3");
        signUp.findViewById(R.id.btn_done).performClick();
        Host.settle();
        assertEquals(signUp.getString(R.string.camdy_str_code_error), ShadowToast.getTextOfLatestToast());

        Activity phoneLogin = Host.nextScreen(login, R.id.btn_phone_login);
        // Checks run in order: empty phone, then phone length (1390000 has only seven digits),
        // then empty password, and only then does the server refuse a wrong password.
        assertEquals(login.getString(R.string.camdy_str_phone_is_null), logIn(phoneLogin, "", ""));
        assertEquals(login.getString(R.string.camdy_str_phone_length_error), logIn(phoneLogin, "1390000", "x"));
        assertEquals(login.getString(R.string.camdy_str_pwd_is_null), logIn(phoneLogin, taken, ""));
        assertEquals(login.getString(R.string.vs_str_register_fail), logIn(phoneLogin, taken, "wrong"));

        Activity reset = Host.nextScreen(phoneLogin, R.id.layout_forget_password);
        // The reset screen refuses a phone that has no account.
        assertEquals(reset.getString(R.string.camdy_str_user_mobile_not_exist), getCode(reset, Accounts.newPhone()));
    }

    /** MainActivity's record button, with nobody signed in, opens the login screen. */
    private static Activity loginScreen() {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Host.settle();
        // With nobody signed in, the record button opens LoginActivity, which the next line
        // asserts before building it.
        main.findViewById(R.id.main_btn_record).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Asks for a verify code on the sign-up or reset screen; answers the toast shown, if any. */
    private static String getCode(Activity screen, String phone) {
        type(screen, R.id.input_phone, phone);
        screen.findViewById(R.id.get_code).performClick();
        Host.settle();
        // ShadowToast answers the latest toast of the whole test, so if this click shows none, an
        // earlier toast comes back.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in on the phone login screen; answers the toast shown. */
    private static String logIn(Activity screen, String phone, String password) {
        type(screen, R.id.input_phone, phone);
        type(screen, R.id.input_psw, password);
        screen.findViewById(R.id.layout_login_btn).performClick();
        Host.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A phone account an earlier session signed up (the app's password hash), as the server keeps it. */
    private static String serverAccount(String phone, String password) throws Exception {
        // The server answers the new account's id inside its data object.
        return post("user/register", credentials(phone, password)).getString("id");
    }

    private static String credentials(String phone, String password) throws Exception {
        // Phone accounts go out with accounttype "3", and the password is hashed as the app sends
        // it, so the app can later log in with the plain password.
        return new JSONObject().put("accounttype", "3").put("account", phone)
                .put("password", Accounts.sentPassword(password)).toString();
    }

    /** Asks the replacement server directly, as another client would; answers its data. */
    private static JSONObject post(String method, String json) throws Exception {
        // Only the data member of the answer is kept, re-parsed into a JSONObject so callers can
        // read its fields directly.
        return new JSONObject(Accounts.post(null, null, method, json).get("data").toString());
    }
}
