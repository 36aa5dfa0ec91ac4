package com.dordeno.camdy.page.personal;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.EditText;

import com.dordeno.camdy.Host;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.encrypt.MD5;
import com.dordeno.camdy.page.login.MobilePhoneLoginActivity;
import com.dordeno.jallarix.baseservice.KeyValueMgr;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's own account for a test: a new phone number signed up the way the sign-up screen sends it,
 * then logged in through the phone login screen.
 */
public final class Accounts {

    public static final String PASSWORD = "secret1";

    private Accounts() {
    }

    /** A phone number no other test uses. */
    public static String newPhone() {
        return "13" + String.valueOf(100000000L + System.nanoTime() % 900000000L);
    }

    /** The password as the app sends it (see the login screens). */
    public static String sentPassword(String password) {
        return MD5.getMD5("vivasam" + (3 ^ 0xB) + password);
    }

    /** Signs up phone with the nickname and logs in with it; answers the app's user id. */
    public static String signUpAndLogIn(String phone, String nickname) {
        Context app = RuntimeEnvironment.getApplication();
        UserIntentMgr.register(app, "3", phone, sentPassword(PASSWORD), nickname, "", "", KeyValueMgr.get(app, "device_id"), null);
        Host.settle();
        MobilePhoneLoginActivity login = Robolectric.buildActivity(MobilePhoneLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.input_psw)).setText(PASSWORD);
        login.findViewById(R.id.layout_login_btn).performClick();
        Host.settle();
        String uid = UserInfoMgr.getInstance().getStudioUID(app);
        assertEquals(true, UserInfoMgr.getInstance().isAccountRegister(app));
        return uid;
    }
}
