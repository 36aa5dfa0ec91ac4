/*
 * Drives registration, login, profile fetch, update and logout through UserIntentMgr, then checks
 * both the Answer each request fills and what lands in the app's stores: UserInfoMgr, the SNS
 * provider table and KeyValueMgr. Host.server() runs once for the class, and every request is
 * followed by Host.settle() before its Answer is read. registerAndLogin and keepAccount build the
 * signed-in state the two request tests start from. Each test takes a new phone from
 * Accounts.newPhone, so a phone registered by one test is not seen again by another.
 */
package com.dordeno.socialframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dordeno.camdy.Accounts;
import com.dordeno.camdy.Accounts.Answer;
import com.dordeno.camdy.Host;
import com.dordeno.jallarix.baseservice.BaseProviderUtils;
import com.dordeno.jallarix.baseservice.KeyValueMgr;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.dordeno.socialframework.commonservice.CommonUtils;
import com.dordeno.socialframework.commonservice.user.UserIntentMgr;
import com.dordeno.socialframework.commonservice.user.UserSocialParameter;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The app's request pipeline against the replacement server: XxxIntentMgr -> started service -> handler -> HTTP ->
 * provider tables -> the observer that asked.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {


    /**
     * Static and run once before any test, so every test in the class shares one server.
     */
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /** Registers and logs in through UserIntentMgr; returns the login answer. */
    private static Answer registerAndLogin(Context ctx, String phone, String pwd) throws Exception {
        // The expected success is event 131072 with Notifier_ErrCode 0; anything else fails the
        // test here, before login is tried.
        Answer reg = new Answer();
        // The nickname is "n" + phone, which the callers later assert on; the device id is
        // whatever KeyValueMgr holds under "device_id".
        UserIntentMgr.register(ctx, "3", phone, pwd, "n" + phone, null, null, KeyValueMgr.get(ctx, "device_id"), reg);
        Host.settle();
        assertEquals(131072, reg.event);
        assertEquals(0, reg.args.getInt("Notifier_ErrCode"));
        Answer login = new Answer();
        UserIntentMgr.login(ctx, "3", phone, pwd, KeyValueMgr.get(ctx, "device_id"), login);
        Host.settle();
        assertEquals(131072, login.event);
        // Equal ids show that the login reached the account this registration created, not some
        // other account.
        assertEquals(reg.raw().getLong("id"), login.raw().getLong("id"));
        return login;
    }

    /** What the login screens keep of a login: the UserAccount row. */
    private static void keepAccount(Context ctx, String id, String token, String nick) {
        // The row is inserted by id first; token and name are set on the object between the insert
        // and dbUserUpdate, so the update is the step that carries them. The first test then
        // checks that UserInfoMgr reports this id and token.
        UserSocialParameter account = new UserSocialParameter();
        account.dbUserInsert(ctx, id);
        account.strXYToken = token;
        account.strXYName = nick;
        account.dbUserUpdate(ctx);
    }

    @Test
    public void registerLoginAndGetInfoRoundTripThroughServiceServerAndTables() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String phone = Accounts.newPhone();
        // The 3 here is the same value passed as the type to register and login and stored as the
        // SNS row's type.
        String pwd = CommonUtils.makeUserPassword(phone, "secret", 3);

        JSONObject login = registerAndLogin(ctx, phone, pwd).raw();
        String id = login.getString("id");
        String token = login.getString("token");
        assertEquals("n" + phone, login.getString("nickName"));
        keepAccount(ctx, id, token, login.getString("nickName"));
        // These checks show that keepAccount alone is enough for UserInfoMgr to report the
        // caller's id and token, which getInfo below relies on.
        assertEquals(id, UserInfoMgr.getInstance().getStudioUID(ctx));
        assertEquals(token, UserInfoMgr.getInstance().getUserToken(ctx));

        // the client now sends e/f: the server knows the caller and answers its token; the handler stores UserInfo
        Answer info = new Answer();
        UserIntentMgr.getInfo(ctx, id, info);
        Host.settle();
        assertEquals(131072, info.event);
        assertEquals(token, info.raw().getString("token"));
        assertEquals("n" + phone, UserInfoMgr.getInstance().getUserInfo(ctx, id).nickName);

        // a second sign-up with the same phone: failure 65536 with the server's code, its message as raw data
        Answer again = new Answer();
        // Nickname and device id are null here; only the phone and password repeat, and that is
        // enough to be refused.
        UserIntentMgr.register(ctx, "3", phone, pwd, null, null, null, null, again);
        Host.settle();
        assertEquals(65536, again.event);
        // The code 108 shows up twice: in the args bundle and in the raw server data.
        assertEquals(108, again.args.getInt("Notifier_ErrCode"));
        assertEquals(108, again.raw().getInt("errCode"));
    }

    @Test
    public void errCode50LogsInAgainWithTheStoredSnsRowAndKeepsTheNewToken() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String phone = Accounts.newPhone();
        String pwd = CommonUtils.makeUserPassword(phone, "secret", 3);
        JSONObject login = registerAndLogin(ctx, phone, pwd).raw();
        String id = login.getString("id");
        String token = login.getString("token");
        keepAccount(ctx, id, token, login.getString("nickName"));
        // An SNS row keyed by the account id, holding type 3, the phone as uid, the password and
        // the current token; the asserts below check that its accesstoken is rewritten.
        ContentValues sns = new ContentValues();
        sns.put("_id", id);
        sns.put("type", 3);
        sns.put("uid", phone);
        sns.put("pwd", pwd);
        sns.put("accesstoken", token);
        ctx.getContentResolver().insert(BaseProviderUtils.getTableUri("SNS"), sns);

        // logging out makes the server forget the token and the client drop e/f
        UserIntentMgr.logout(ctx, new Answer());
        Host.settle();
        Answer update = new Answer();
        UserIntentMgr.update(ctx, Collections.singletonMap("nickname", "m" + phone), update);
        Host.settle();
        // The update itself still fails with 50. Recovery shows only in the stored state checked
        // next, and in the retry at the end.
        assertEquals(65536, update.event);
        assertEquals(50, update.args.getInt("Notifier_ErrCode"));

        String newToken = UserInfoMgr.getInstance().getUserToken(ctx);
        // The token must be non-empty and different from the old one, so the client really
        // obtained a new token rather than keeping the old value.
        assertFalse(newToken.isEmpty());
        assertNotEquals(token, newToken);
        // The SNS row must now hold the same new token that UserInfoMgr reports.
        Cursor cursor = ctx.getContentResolver().query(BaseProviderUtils.getTableUri("SNS"), new String[]{"accesstoken"},
                "_id = ?", new String[]{id}, null);
        assertTrue(cursor.moveToFirst());
        assertEquals(newToken, cursor.getString(0));
        cursor.close();

        Answer retry = new Answer();
        UserIntentMgr.update(ctx, Collections.singletonMap("nickname", "m" + phone), retry);
        Host.settle();
        // The same update now succeeds, so the new token is the one the server accepts.
        assertEquals(131072, retry.event);
    }

    @Test
    public void keyValueMgrReplacesAndRemovesByKey() {
        Context ctx = RuntimeEnvironment.getApplication();
        // A second put under "k" replaces "one"; remove then clears "k" only, so "other" keeps "x"
        // and a get on the removed key gives null.
        KeyValueMgr.put(ctx, "k", "one");
        KeyValueMgr.put(ctx, "k", "two");
        KeyValueMgr.put(ctx, "other", "x");
        assertEquals("two", KeyValueMgr.get(ctx, "k"));
        KeyValueMgr.remove(ctx, "k");
        assertNull(KeyValueMgr.get(ctx, "k"));
        assertEquals("x", KeyValueMgr.get(ctx, "other"));
    }
}
