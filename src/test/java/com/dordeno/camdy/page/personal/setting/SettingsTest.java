/*
 * Exercises the settings pages reached from my page against the shared local server: each test
 * signs up a fresh account, opens SettingActivity through MyPage and drives one editor, then
 * checks what the server stores and what the settings screen shows. Server checks log in again
 * with the static phone, so settings(), or a test setting phone itself, must run before server().
 * Editors opened for a result have that result handed back to SettingActivity by hand, and
 * confirmation dialogs are answered through their positive button. Names carry a nanoTime suffix
 * so runs against the same server do not collide.
 */
package com.dordeno.camdy.page.personal.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.Host;
import com.dordeno.camdy.R;
import com.dordeno.camdy.Accounts;
import com.dordeno.camdy.Person;
import com.dordeno.camdy.page.login.InitialActivity;
import com.dordeno.camdy.page.personal.Device;
import com.dordeno.camdy.page.personal.MyPage;
import com.dordeno.camdy.common.util.DataCacheManager;
import com.dordeno.jallarix.studio.UserInfoMgr;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs once for the class; serverReports later reads fields of the same Host.server() object.
     */
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /**
     * The current test's account: written by settings() and by the tests that sign up on their
     * own, read by server().
     */
    private static String phone;

    /** Signs a new account up and in, opens my page and its settings. */
    private static SettingActivity settings(String nickname) {
        // A new phone number on every call keeps each test's account apart.
        phone = Accounts.newPhone();
        Accounts.signUpAndLogIn(phone, nickname);
        return (SettingActivity) MyPage.open().settings();
    }

    /**
     * Logs in as the current account to query the server directly, apart from what the app shows.
     */
    private static Person server() {
        return Person.logIn(phone);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void nicknameEditedIsStoredAndShown() {
        // The suffix is nanoTime modulo 100000, so names run from 4 to 8 characters, e.g.
        // "Nia12345", which sits between the too-short (3) and too-long (21) inputs tried below.
        String old = "Nia" + System.nanoTime() % 100000;
        SettingActivity setting = settings(old);
        assertEquals(old, text(setting, R.id.text_setting_nickname));
        setting.findViewById(R.id.layout_setting_nickname).performClick();
        // The editor is started for a result, so the request is taken from the shadow and the
        // editor opened by hand with the same intent.
        ShadowActivity.IntentForResult request = shadowOf(setting).getNextStartedActivityForResult();
        NicknameEditor editor = Host.open(request.intent);
        assertEquals(old, ((EditText) editor.findViewById(R.id.input_nickname)).getText().toString());

        String name = "Noa" + System.nanoTime() % 100000;
        ((EditText) editor.findViewById(R.id.input_nickname)).setText(name);
        editor.findViewById(R.id.btn_done).performClick();
        Host.settle();

        assertTrue(editor.isFinishing());
        assertEquals(name, server().call("user/getinfo", "id", setting.mUid).get("nickName").getAsString());
        // Robolectric does not pass results between activities by itself; the editor's result code
        // and intent are delivered to SettingActivity here before its label is checked.
        shadowOf(setting).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals(name, text(setting, R.id.text_setting_nickname));
    }

    @Test
    public void sexChosenIsStoredAndShown() {
        SettingActivity setting = settings("Sia" + System.nanoTime() % 100000);
        setting.findViewById(R.id.layout_setting_sex).performClick();
        SexEditor editor = Host.nextScreen(setting);
        // Woman is expected to be stored as gender 1 and shown as entry 1 of the sex names array.
        editor.findViewById(R.id.layout_sex_woman).performClick();
        editor.findViewById(R.id.btn_done).performClick();
        Host.settle();

        assertTrue(editor.isFinishing());
        assertEquals(1, server().call("user/getinfo", "id", setting.mUid).get("gender").getAsInt());
        assertEquals(setting.getResources().getStringArray(R.array.camdy_str_setting_sex_names)[1],
                text(setting, R.id.text_setting_sex));
    }

    /** My page's 完善资料: leaving with no choice sends nothing; the last gender tapped is stored and shown. */
    @Test
    public void genderChosenOnCompleteProfileIsStoredAndShown() {
        phone = Accounts.newPhone();
        Accounts.signUpAndLogIn(phone, "Gia" + System.nanoTime() % 100000);
        MyPage mine = MyPage.open();
        // The complete-profile button is pressed twice: first left with back and no choice, which
        // must start no service, then man and woman tapped in turn, where only the last tap is
        // kept.
        View complete = mine.fragment.getView().findViewById(R.id.btn_go_init);
        complete.performClick();
        Host.<InitialActivity>nextScreen(mine.main).findViewById(R.id.initial_btn_back).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        complete.performClick();
        InitialActivity initial = Host.nextScreen(mine.main);
        initial.findViewById(R.id.initial_btn_man).performClick();
        initial.findViewById(R.id.initial_btn_woman).performClick();
        initial.findViewById(R.id.initial_btn_back).performClick();
        Host.settle();

        SettingActivity setting = (SettingActivity) mine.settings();
        assertEquals(1, server().call("user/getinfo", "id", setting.mUid).get("gender").getAsInt());
        assertEquals(setting.getResources().getStringArray(R.array.camdy_str_setting_sex_names)[1],
                text(setting, R.id.text_setting_sex));
    }

    @Test
    public void addressFromCurrentLocationIsStoredAndShown() {
        Device.privateFolder();
        // The test sets this property and expects the editor to show "Shanghai" within 3 s of fake
        // time; the finally block clears it so later tests run without it.
        System.setProperty("camdy.location", "31.23,121.47,Shanghai,Shanghai,Nanjing Road,Nanjing Road 1,Peace Hotel");
        try {
            SettingActivity setting = settings("Ada" + System.nanoTime() % 100000);
            setting.findViewById(R.id.layout_setting_address).performClick();
            AccountInfoAddressEditor editor = Host.nextScreen(setting);
            Host.advance(Duration.ofSeconds(3));
            assertEquals("Shanghai", editor.mLocationView.getText().toString());
            // Tapping row 0, the current-location row, picks that city and must close the editor
            // and store it.
            editor.mAddressListView.performItemClick(editor.mLocationView, 0, 0);
            Host.settle();

            assertTrue(editor.isFinishing());
            assertEquals("Shanghai", server().call("user/getinfo", "id", setting.mUid).get("address").getAsString());
            assertEquals("Shanghai", text(setting, R.id.text_setting_address));
        } finally {
            System.clearProperty("camdy.location");
        }
    }

    @Test
    public void notificationSwitchIsKeptForTheNextVisit() {
        SettingActivity setting = settings("Nel" + System.nanoTime() % 100000);
        // The notify switch starts on for a new account; after one toggle and finish, a new editor
        // must read it as off, so the choice survives between visits.
        setting.findViewById(R.id.layout_setting_notify).performClick();
        NotifyEditor editor = Host.nextScreen(setting);
        CompoundButton toggle = (CompoundButton) editor.findViewById(R.id.notify_switch);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        editor.finish();

        setting.findViewById(R.id.layout_setting_notify).performClick();
        NotifyEditor again = Host.nextScreen(setting);
        assertFalse(((CompoundButton) again.findViewById(R.id.notify_switch)).isChecked());
    }

    @Test
    public void wifiOnlyUploadSwitchIsKeptForTheNextVisit() {
        SettingActivity setting = settings("Wil" + System.nanoTime() % 100000);
        setting.findViewById(R.id.layout_setting_network).performClick();
        NetworkEditor editor = Host.nextScreen(setting);
        // The upload switch starts off; one tap and a reopen must find it on.
        assertFalse(editor.mUploadSwitch.isChecked());
        editor.mUploadSwitch.performClick();
        editor.finish();

        setting.findViewById(R.id.layout_setting_network).performClick();
        NetworkEditor again = Host.nextScreen(setting);
        assertTrue(again.mUploadSwitch.isChecked());
    }

    @Test
    public void privacyChoicesAreStoredOnServerAndShownNextTime() {
        SettingActivity setting = settings("Pia" + System.nanoTime() % 100000);
        setting.findViewById(R.id.layout_setting_privacy).performClick();
        PrivacySettingsActivity privacy = Host.nextScreen(setting);
        // Three choices are made, then the server is asked through two endpoints: friend/relation
        // for the message and add settings, user/getextendinfo for the permit type.
        privacy.btnChatTwo.performClick();
        privacy.btnFriendTwo.performClick();
        privacy.btnPermissionThree.performClick();
        Host.settle();
        Person me = server();
        assertEquals(2, me.call("friend/relation", "id", setting.mUid).get("friendMsgSetting").getAsInt());
        assertEquals(2, me.call("friend/relation", "id", setting.mUid).get("friendAddSetting").getAsInt());
        assertEquals(3, me.call("user/getextendinfo", "id", setting.mUid).get("permitType").getAsInt());

        // Finishing and reopening checks that the screen reads the stored choices back and marks
        // the same three buttons.
        privacy.finish();
        setting.findViewById(R.id.layout_setting_privacy).performClick();
        PrivacySettingsActivity again = Host.nextScreen(setting);
        assertTrue(again.btnChatTwo.isChecked());
        assertTrue(again.btnFriendTwo.isChecked());
        assertTrue(again.btnPermissionThree.isChecked());
    }

    @Test
    public void aboutShowsTheVersion() {
        SettingActivity setting = settings("Abi" + System.nanoTime() % 100000);
        setting.findViewById(R.id.layout_setting_about_us).performClick();
        AboutUsEditor about = Host.nextScreen(setting);
        // The version only has to be non-empty; its text is the failure message.
        assertTrue(text(about, R.id.text_version), text(about, R.id.text_version).length() > 0);
    }

    @Test
    public void feedbackIsSentAndTheDraftCleared() {
        SettingActivity setting = settings("Fea" + System.nanoTime() % 100000);
        setting.findViewById(R.id.layout_setting_feedback).performClick();
        SettingFeedbackActivity feedback = Host.nextScreen(setting);
        feedback.mEditDesc.setText("The cover crop is too small");
        feedback.mEditContact.setText("me@example.com");
        feedback.findViewById(R.id.btn_send).performClick();
        Host.settle();

        // Sending must thank the user, close the screen and clear the description.
        assertEquals(feedback.getString(R.string.camdy_str_com_feedback_thanks), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        assertEquals("", feedback.mEditDesc.getText().toString());
        // The last stored report is the newest; its JSON text must hold both the content and the
        // email typed above.
        String stored = serverReports().get(serverReports().size() - 1).toString();
        assertTrue(stored, stored.contains("\"content\":\"The cover crop is too small\"") && stored.contains("\"email\":\"me@example.com\""));
    }

    /** What the replacement server keeps of reports and feedback (it has no API to read them back). */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> serverReports() {
        // Reads the private "reports" list inside the server's "store" field by reflection; the
        // cast is unchecked, hence the suppression.
        return (List<JsonObject>) ReflectionHelpers.getField(
                ReflectionHelpers.getField(Host.server(), "store"), "reports");
    }

    @Test
    public void clearCacheEmptiesTheCacheFolders() throws Exception {
        SettingActivity setting = settings("Cla" + System.nanoTime() % 100000);
        // A 4096-byte file in the cache directory gives the clear something to remove.
        File junk = new File(setting.getCacheDir(), "junk.bin");
        Files.write(junk.toPath(), new byte[4096]);
        setting.findViewById(R.id.layout_setting_clear_cache).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        assertFalse(junk.exists());
        // The toast must equal this exact string, and the size label must equal the total
        // recomputed after clearing.
        assertEquals("\u6e05\u9664\u6210\u529f", ShadowToast.getTextOfLatestToast());
        assertEquals(DataCacheManager.getTotalCacheSize(setting), text(setting, R.id.text_setting_cache_size));
    }

    @Test
    public void logOutEndsTheSessionAndMyPageOffersLogin() {
        phone = Accounts.newPhone();
        Accounts.signUpAndLogIn(phone, "Loa" + System.nanoTime() % 100000);
        MyPage page = MyPage.open();
        SettingActivity setting = (SettingActivity) page.settings();
        setting.findViewById(R.id.layout_setting_logout).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Host.settle();

        // Logout must close settings, drop the registered account, and switch my page to its login
        // button with the pager hidden.
        assertTrue(setting.isFinishing());
        assertFalse(UserInfoMgr.getInstance().isAccountRegister(setting));
        assertEquals(View.VISIBLE, page.fragment.btnLogin.getVisibility());
        assertEquals(View.INVISIBLE, page.fragment.mViewPager.getVisibility());
    }

    @Test
    public void editorsSendNothingOutOfRangeOrUnchanged() {
        String old = "Ora" + System.nanoTime() % 100000;
        SettingActivity setting = settings(old);
        setting.findViewById(R.id.layout_setting_nickname).performClick();
        NicknameEditor editor = Host.open(shadowOf(setting).getNextStartedActivityForResult().intent);
        EditText input = (EditText) editor.findViewById(R.id.input_nickname);
        // Each case pairs an input with its toast: 3 characters is too short, 21 too long, and the
        // current name is unchanged; the input is the failure message, and the editor must stay
        // open through all three.
        String[][] cases = {
                {"abc", editor.getString(R.string.jallarix_str_community_name_is_short)},
                {"abcdefghijklmnopqrstu", editor.getString(R.string.jallarix_str_community_name_is_long)},
                {old, editor.getString(R.string.jallarix_str_community_name_is_no_change)}};
        for (String[] c : cases) {
            input.setText(c[0]);
            editor.findViewById(R.id.btn_done).performClick();
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(editor.isFinishing());

        setting.findViewById(R.id.layout_setting_sex).performClick();
        SexEditor sex = Host.nextScreen(setting);
        // The test expects man on a new account to count as no change: the editor closes, yet no
        // service starts and the server keeps the old nickname.
        sex.findViewById(R.id.layout_sex_man).performClick();
        sex.findViewById(R.id.btn_done).performClick();
        assertTrue(sex.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        assertEquals(old, server().call("user/getinfo", "id", setting.mUid).get("nickName").getAsString());
    }

    @Test
    public void nicknameTakenByAnotherUserIsRefused() {
        String taken = "Tak" + System.nanoTime() % 100000;
        // Another account takes the name first, so this account's try must get the name-exists
        // toast with the editor left open.
        Person.signUp(taken);
        SettingActivity setting = settings("Own" + System.nanoTime() % 100000);
        setting.findViewById(R.id.layout_setting_nickname).performClick();
        NicknameEditor editor = Host.open(shadowOf(setting).getNextStartedActivityForResult().intent);
        ((EditText) editor.findViewById(R.id.input_nickname)).setText(taken);
        editor.findViewById(R.id.btn_done).performClick();
        Host.settle();

        assertEquals(editor.getString(R.string.camdy_str_update_nickname_exist), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void addressPickedAsProvinceAndCityWhenNoLocationIsFound() {
        Device.privateFolder();
        SettingActivity setting = settings("Pro" + System.nanoTime() % 100000);
        setting.findViewById(R.id.layout_setting_address).performClick();
        AccountInfoAddressEditor editor = Host.nextScreen(setting);
        // After 61 s of fake time with no location property set, the location row must show the
        // failure text, and tapping it must not close the editor.
        Host.advance(Duration.ofSeconds(61));
        assertEquals(editor.getString(R.string.camdy_str_address_location_failed), editor.mLocationView.getText().toString());
        tapRow(editor, 0);
        assertFalse(editor.isFinishing());

        // Row 0 is the location row, so a province's row is its list index plus 1.
        int hebei = 1 + indexOf(editor, "河北");
        tapRow(editor, hebei);
        // A province tap switches the adapter to mode 1; back returns to mode 0 without closing
        // the editor.
        assertEquals(1, editor.mAddressAdapter.getMode());
        editor.findViewById(R.id.btn_back).performClick();
        assertEquals(0, editor.mAddressAdapter.getMode());
        tapRow(editor, hebei);
        // Row 1 in city mode is the city this test expects, stored with its province as "河北,石家庄".
        tapRow(editor, 1);
        Host.settle();

        assertTrue(editor.isFinishing());
        assertEquals("河北,石家庄", server().call("user/getinfo", "id", setting.mUid).get("address").getAsString());
        assertEquals("河北,石家庄", text(setting, R.id.text_setting_address));
    }

    private static int indexOf(AccountInfoAddressEditor editor, String province) {
        for (int i = 0; i < editor.mProvinceList.size(); i++) {
            if (province.equals(editor.mProvinceList.get(i).strName)) {
                return i;
            }
        }
        // A missing province fails the test with its name as the message.
        throw new AssertionError(province);
    }

    /** Taps the list row at position (0 is the current location). */
    private static void tapRow(AccountInfoAddressEditor editor, int position) {
        // The row view is made by the adapter and passed with its position as both position and
        // id.
        View row = editor.mAddressListView.getAdapter().getView(position, null, editor.mAddressListView);
        editor.mAddressListView.performItemClick(row, position, position);
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        SettingActivity setting = settings("Emp" + System.nanoTime() % 100000);
        setting.findViewById(R.id.layout_setting_feedback).performClick();
        SettingFeedbackActivity feedback = Host.nextScreen(setting);
        // Text of only spaces counts as empty: the toast shows, nothing is sent and the screen
        // stays open.
        feedback.mEditDesc.setText("   ");
        feedback.findViewById(R.id.btn_send).performClick();

        assertEquals(feedback.getString(R.string.camdy_str_feedback_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        assertFalse(feedback.isFinishing());
    }
}
