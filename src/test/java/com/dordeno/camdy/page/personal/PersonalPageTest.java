package com.dordeno.camdy.page.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dordeno.camdy.Host;
import com.dordeno.camdy.MainActivity;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.home.PersonalFragment;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;
import com.dordeno.jallarix.studio.UserInfoMgr;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void myPageShowsProfileVideosTopicsAndCollectionsFromServer() {
        Accounts.connect();
        String phone = Accounts.newPhone();
        String nickname = "Mia" + phone.substring(5);
        Accounts.signUpAndLogIn(phone, nickname);
        Peer me = Peer.login(phone, Accounts.sentPassword(Accounts.PASSWORD));
        String myVideo = me.publish("my first clip", "101");
        Peer other = Peer.signUp("Ola" + phone.substring(5));
        String collected = other.publish("her clip", "102");
        me.collect(collected);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Host.settle();
        main.findViewById(R.id.main_tab_mine).performClick();
        Host.advance(Duration.ofMillis(100));
        PersonalFragment mine = (PersonalFragment) main.getSupportFragmentManager().findFragmentByTag("mine");
        View page = mine.getView();
        assertEquals(nickname, ((TextView) page.findViewById(R.id.avatar_name)).getText().toString());

        assertEquals(myVideo, openFirst(main, mine.mViewList.get(0)).getExtras().get("intent_extra_key_video_id").toString());

        mine.tabTopic.performClick();
        Host.advance(Duration.ofMillis(100));
        assertEquals(1, mine.mViewPager.getCurrentItem());
        assertTrue(Host.screen(main), texts(mine.mViewList.get(1)).contains("[Sing your favourite chorus]"));

        mine.tabCollection.performClick();
        Host.advance(Duration.ofMillis(100));
        assertEquals(collected, openFirst(main, mine.mViewList.get(2)).getExtras().get("intent_extra_key_video_id").toString());
    }

    @Test
    public void coverTappedPickedFromGalleryAndCroppedBecomesTheBackground() throws Exception {
        Accounts.connect();
        Network.connect(ConnectivityManager.TYPE_WIFI);
        String phone = Accounts.newPhone();
        String uid = Accounts.signUpAndLogIn(phone, "Bo" + phone.substring(5));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Host.settle();
        main.findViewById(R.id.main_tab_mine).performClick();
        Host.settle();
        PersonalFragment mine = (PersonalFragment) main.getSupportFragmentManager().findFragmentByTag("mine");

        mine.getView().findViewById(R.id.jallarix_com_account_bg).performClick();
        assertEquals(View.VISIBLE, mine.mPopupView.getVisibility());
        mine.mPopupView.findViewWithTag(1).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File picture = Pictures.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg"));
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Pictures.write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        System.out.println("DBG crop " + ((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath() + " " + new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).length()
            + " bg=" + mine.mBackgroud.getDrawable() + " net=" + com.dordeno.camdy.common.NetworkCommonUtils.getActiveNetworkName(main)
            + " decode=" + android.graphics.BitmapFactory.decodeFile(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        Thread.sleep(1000);
        System.out.println("DBG upload " + new com.dordeno.camdy.component.handler.UploadHander(main).getUploadBgPath() + " " + new File(new com.dordeno.camdy.component.handler.UploadHander(main).getUploadBgPath()).length());
        Peer me = Peer.login(phone, Accounts.sentPassword(Accounts.PASSWORD));
        String url = "";
        for (int i = 0; i < 100 && url.isEmpty(); i++) {
            Thread.sleep(50);
            Host.settle();
            url = me.call("user/getinfo", "id", uid).get("backgroundUrl").getAsString();
        }
        assertTrue(url, url.startsWith(Host.server().getBaseUrl()));
        Host.settle();
        assertEquals(url, UserInfoMgr.getInstance().getUserInfo(main, uid).backgroundUrl);
    }

    /** Taps the first item of the page's grid; answers the screen it opens. */
    static Intent openFirst(MainActivity main, View page) {
        RecyclerView grid = (RecyclerView) page.findViewById(R.id.recycler_view);
        View item = grid.getChildAt(0);
        View thumb = item.findViewById(R.id.img_video_thumbnail);
        thumb.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoShowActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
