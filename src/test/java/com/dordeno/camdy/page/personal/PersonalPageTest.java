/*
 * Checks the personal tab of MainActivity against a test server that is started once per class.
 * Most tests sign up and log in with an account from Accounts.newPhone, open the tab with MyPage,
 * and read the views, the activities that were started and the server's user/getinfo answer. The
 * gallery, camera and cropper are played by the helpers: pickFromGalleryAndCrop and cropTo answer
 * the app's activity-for-result requests with JPEG files from Pictures. awaitOnServer then polls
 * the server and runs started services through Services.settle until an uploaded picture's URL
 * appears.
 */
package com.dordeno.camdy.page.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordeno.camdy.Accounts;
import com.dordeno.camdy.Host;
import com.dordeno.camdy.Person;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.home.PersonalFragment;
import com.dordeno.camdy.page.login.LoginActivity;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;
import com.dordeno.camdy.widget.PopupChooserView;
import com.dordeno.jallarix.studio.UserInfoMgr;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest {

    @BeforeClass
    public static void startServer() {
        // This runs before any test so the app has a server to talk to; later tests read its base
        // URL through the same call.
        Host.server();
    }

    @Test
    public void myPageShowsProfileVideosTopicsAndCollectionsFromServer() {
        String phone = Accounts.newPhone();
        // The characters from index 5 of the phone number on make each nickname differ from run to
        // run, so the name check cannot match another account.
        String nickname = "Mia" + phone.substring(5);
        Accounts.signUpAndLogIn(phone, nickname);
        Person me = Person.logIn(phone);
        long myVideo = me.publishVideo(101, "my first clip");
        // A second account publishes a video that this account collects, so the collections tab
        // holds a video that is not our own.
        long collected = Person.signUp("Ola" + phone.substring(5)).publishVideo(102, "her clip");
        me.collect(collected);

        PersonalFragment mine = MyPage.open().fragment;
        // This advances the scheduler 100 ms so the work the fragment queued on opening has run
        // before its views are read.
        Host.advance(Duration.ofMillis(100));
        assertEquals(nickname, ((TextView) mine.getView().findViewById(R.id.avatar_name)).getText().toString());
        // Page 0 of the pager is the videos grid, and its first thumbnail must open the video
        // published above.
        assertEquals(String.valueOf(myVideo), openFirstVideo(mine, 0));

        mine.tabTopic.performClick();
        Host.advance(Duration.ofMillis(100));
        assertEquals(1, mine.mViewPager.getCurrentItem());
        String topics = texts(mine.mViewList.get(1));
        // texts wraps every TextView's text in brackets, so this matches one whole label and not
        // text spread over two views.
        assertTrue(topics, topics.contains("[Sing your favourite chorus]"));

        mine.tabCollection.performClick();
        Host.advance(Duration.ofMillis(100));
        assertEquals(2, mine.mViewPager.getCurrentItem());
        // Page 2 is the collections grid, whose first video is the other account's clip collected
        // above.
        assertEquals(String.valueOf(collected), openFirstVideo(mine, 2));
    }

    @Test
    public void coverTappedPickedFromGalleryAndCroppedBecomesTheBackground() throws Exception {
        // The upload needs a network, unlike the offline test below.
        Host.connect(ConnectivityManager.TYPE_WIFI);
        String phone = Accounts.newPhone();
        String uid = Accounts.signUpAndLogIn(phone, "Bo" + phone.substring(5));
        MyPage page = MyPage.open();
        PersonalFragment mine = page.fragment;

        mine.getView().findViewById(R.id.jallarix_com_account_bg).performClick();
        assertEquals(View.VISIBLE, mine.mPopupView.getVisibility());
        // Tag 1 is the gallery choice, which is why pickFromGalleryAndCrop expects
        // ACTION_GET_CONTENT next.
        mine.mPopupView.findViewWithTag(1).performClick();
        pickFromGalleryAndCrop(page.main);

        String url = awaitOnServer(phone, uid, "backgroundUrl");
        assertTrue(url, url.startsWith(Host.server().getBaseUrl()));
        // Settling lets the fragment take in the updated user info before it is compared with the
        // server's URL.
        Host.settle();
        assertEquals(url, mine.userInfo.backgroundUrl);
    }

    @Test
    public void avatarTakenWithTheCameraInSettingsBecomesMyAvatar() throws Exception {
        Host.connect(ConnectivityManager.TYPE_MOBILE);
        String phone = Accounts.newPhone();
        String uid = Accounts.signUpAndLogIn(phone, "Ava" + phone.substring(5));
        Activity setting = MyPage.open().settings();

        setting.findViewById(R.id.layout_setting_avatar).performClick();
        PopupChooserView chooser = (PopupChooserView) setting.findViewById(R.id.setting_popup_chooser_view);
        assertEquals(View.VISIBLE, chooser.getVisibility());
        // Tag 0 is the camera choice, which leads to ACTION_IMAGE_CAPTURE.
        chooser.findViewWithTag(0).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Like a real camera, this writes the photo to the path the app passed in EXTRA_OUTPUT.
        Pictures.write(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The camera answers with no data intent, so the app must find the picture through its own
        // EXTRA_OUTPUT path.
        shadowOf(setting).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(setting).getNextStartedActivityForResult();
        // The avatar crop asks for aspectX 1.
        assertEquals(1, crop.intent.getIntExtra("aspectX", 0));
        cropTo(setting, crop);

        String url = awaitOnServer(phone, uid, "avatarUrl");
        assertTrue(url, url.startsWith(Host.server().getBaseUrl()));
        Host.settle();
        // The app's local user-info cache must hold the same URL that the server stored.
        assertEquals(url, UserInfoMgr.getInstance().getUserInfo(setting, uid).avatarUrl);
    }

    @Test
    public void aGuestSeesTheLoginButtonAndNothingElseOpens() {
        MyPage page = MyPage.open();
        PersonalFragment mine = page.fragment;
        assertEquals(View.VISIBLE, mine.btnLogin.getVisibility());
        // A guest gets no account pager: the login button shows and the pager is INVISIBLE.
        assertEquals(View.INVISIBLE, mine.mViewPager.getVisibility());

        // For a guest the tab tap must leave the pager on item 0, and the cover tap must neither
        // show the chooser nor start any screen.
        mine.tabCollection.performClick();
        assertEquals(0, mine.mViewPager.getCurrentItem());
        mine.getView().findViewById(R.id.jallarix_com_account_bg).performClick();
        assertEquals(View.GONE, mine.mPopupView.getVisibility());
        assertNull(shadowOf(page.main).getNextStartedActivity());

        mine.btnLogin.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page.main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCoverPickedWithoutNetworkIsShownButNotUploaded() throws Exception {
        String phone = Accounts.newPhone();
        String uid = Accounts.signUpAndLogIn(phone, "Nol" + phone.substring(5));
        Device.disconnect();
        MyPage page = MyPage.open();
        PersonalFragment mine = page.fragment;
        mine.getView().findViewById(R.id.jallarix_com_account_bg).performClick();
        mine.mPopupView.findViewWithTag(1).performClick();
        pickFromGalleryAndCrop(page.main);
        // The half-second sleep gives background saving time to finish before any started services
        // are run.
        Thread.sleep(500);
        Services.settle();

        // The picked cover is still shown locally as a bitmap.
        assertTrue(mine.mBackgroud.getDrawable() instanceof BitmapDrawable);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        // The server still answers an empty backgroundUrl, the same value awaitOnServer treats as
        // not yet uploaded.
        assertEquals("", Person.logIn(phone)
                .call("user/getinfo", "id", uid).get("backgroundUrl").getAsString());
    }

    /** The gallery hands back a picture, then the cropper its cut (the device's apps). */
    private static void pickFromGalleryAndCrop(Activity screen) throws Exception {
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File picture = Pictures.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg"));
        // Like a gallery, this hands back the file's URI as the result data; the app then starts
        // the cropper, which is answered next.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        cropTo(screen, shadowOf(screen).getNextStartedActivityForResult());
    }

    private static void cropTo(Activity screen, ShadowActivity.IntentForResult crop) throws Exception {
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Pictures.write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The cropper's result intent is empty because the cut picture has already been written to
        // the path the app gave.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    /** The picture is saved and uploaded in the background: waits until the server holds the field. */
    private static String awaitOnServer(String phone, String uid, String field) throws InterruptedException {
        Person me = Person.logIn(phone);
        String value = "";
        // It polls at most 100 times at 50 ms each, about 5 s plus the server calls, and runs the
        // queued services each round so the upload moves on. If the value never arrives it returns
        // "", and the caller's startsWith check fails.
        for (int i = 0; i < 100 && value.isEmpty(); i++) {
            Thread.sleep(50);
            Services.settle();
            value = me.call("user/getinfo", "id", uid).get(field).getAsString();
        }
        return value;
    }

    /** Taps the first video of the page's grid; answers the id of the video it opens. */
    private static String openFirstVideo(PersonalFragment mine, int page) {
        // Each pager page in mViewList has its own recycler_view, and child 0 is its first
        // laid-out cell.
        RecyclerView grid = (RecyclerView) mine.mViewList.get(page).findViewById(R.id.recycler_view);
        grid.getChildAt(0).findViewById(R.id.img_video_thumbnail).performClick();
        Intent next = shadowOf(mine.getActivity()).getNextStartedActivity();
        assertEquals(VideoShowActivity.class.getName(), next.getComponent().getClassName());
        // The id comes back as a String so callers can compare it with String.valueOf of the long
        // id.
        return next.getExtras().get("intent_extra_key_video_id").toString();
    }

    /**
     * It walks the views depth first; a group holding TextViews "A" and "B" yields "[A][B]".
     */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
