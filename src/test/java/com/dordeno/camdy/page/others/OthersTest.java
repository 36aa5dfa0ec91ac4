/*
 * Robolectric tests of OthersActivity, the screen showing another user's space, run against the
 * test server. Each test first signs in as a viewer through Accounts, creates the other user with
 * Person and gives her videos, topics, friends or a privacy setting. It then opens her space with
 * the same intent the app's callers build. Assertions reach straight into the activity's fields:
 * the profile view, the toolbar menu, the ViewPager and its page views, and the video grid. Time
 * is advanced or the looper settled before reading, because the tabs load from the server
 * asynchronously.
 */
package com.dordeno.camdy.page.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dordeno.camdy.Host;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.chat.ChatActivity;
import com.dordeno.camdy.Accounts;
import com.dordeno.camdy.Person;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OthersTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /** The intent every caller of the other user's space builds (e.g. ContactActivity, TopicDetailActivity). */
    private static OthersActivity open(String uid) {
        // The user id travels as a String extra under "intent_extra_key_user_id".
        return Host.open(new Intent(RuntimeEnvironment.getApplication(), OthersActivity.class)
                .putExtra("intent_extra_key_user_id", uid));
    }

    @Test
    public void theirPageShowsTheirProfileVideosAndTopics() {
        // Taking nanoTime modulo 100000 gives at most five digits, so 123456789 becomes
        // "Vic56789": short, and unlikely to repeat between runs.
        Accounts.signUpAndLogIn(Accounts.newPhone(), "Vic" + System.nanoTime() % 100000);
        String name = "Oda" + System.nanoTime() % 100000;
        Person her = Person.signUp(name);
        // publishVideo returns the new video's id, which firstVideo compares as text against the
        // id extra of the player it opens.
        long video = her.publishVideo(102, "her song");
        // Following topic 103 is what makes its title appear on her topic tab below.
        her.followTopic(103);

        OthersActivity others = open(her.id);
        assertEquals(name, ((TextView) others.userInfoView.findViewById(R.id.avatar_name)).getText().toString());
        assertEquals(String.valueOf(video), firstVideo(others));

        others.tabTopic.performClick();
        // The tab click scrolls the pager, and advancing 100 ms lets the switch and the tab's load
        // finish before the current item is read.
        Host.advance(Duration.ofMillis(100));
        assertEquals(1, others.mViewPager.getCurrentItem());
        // The topic tab is page 1 of mViewList, matching the pager's current item checked above.
        String topics = texts(others.mViewList.get(1));
        assertTrue(topics, topics.contains("[One instrument, one minute]"));
    }

    @Test
    public void messageButtonOpensAChatWithThem() throws InterruptedException {
        Accounts.signUpAndLogIn(Accounts.newPhone(), "Mac" + System.nanoTime() % 100000);
        String name = "Meg" + System.nanoTime() % 100000;
        Person her = Person.signUp(name);

        OthersActivity others = open(her.id);
        // IMLoginMgr drops a login success within a second (wall clock) of the previous one: the sign-in's
        Thread.sleep(1100);
        // The message item is only in the menu for a signed-in viewer on someone else's page, as
        // the guest and own-page test shows.
        assertNotNull(others.mToolbar.getMenu().findItem(R.id.menu_home_personal));
        others.mToolbar.getMenu().performIdentifierAction(R.id.menu_home_personal, 0);
        Host.settle();
        Intent chat = shadowOf(others).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat receives her id and her display name, read from her profile.
        assertEquals(her.id, chat.getStringExtra("userId"));
        assertEquals(name, chat.getStringExtra("userName"));
    }

    @Test
    public void anUnknownUserShowsTheServersErrorText() {
        Accounts.signUpAndLogIn(Accounts.newPhone(), "Unk" + System.nanoTime() % 100000);
        // No user with id 999999 is expected on the test server, so the request fails and the
        // server's error text is shown as a toast.
        OthersActivity others = open("999999");
        assertEquals("user not found", ShadowToast.getTextOfLatestToast());
        // On failure the profile name stays empty rather than showing a placeholder.
        assertEquals("", ((TextView) others.userInfoView.findViewById(R.id.avatar_name)).getText().toString());
    }

    @Test
    public void noMessageButtonForAGuestOrOnMyOwnPage() {
        // No account is signed in by this test before her page opens, so the viewer is a guest.
        Person her = Person.signUp("Gue" + System.nanoTime() % 100000);
        long video = her.publishVideo(101, "her dance");
        OthersActivity others = open(her.id);
        assertNull(others.mToolbar.getMenu().findItem(R.id.menu_home_personal));
        assertEquals(String.valueOf(video), firstVideo(others));

        String me = Accounts.signUpAndLogIn(Accounts.newPhone(), "Own" + System.nanoTime() % 100000);
        // A viewer looking at their own uid gets no message item either.
        assertNull(open(me).mToolbar.getMenu().findItem(R.id.menu_home_personal));
    }

    /** Her friends-only space hides her videos from a stranger (relation 11) and shows them once we are friends (0). */
    @Test
    public void aFriendsOnlySpaceShowsItsVideosToAFriendOnly() {
        String phone = Accounts.newPhone();
        Accounts.signUpAndLogIn(phone, "Fri" + System.nanoTime() % 100000);
        Person her = Person.signUp("Pal" + System.nanoTime() % 100000);
        her.publishVideo(101, "her secret");
        her.call("user/updateextend", "permittype", "3");
        OthersActivity others = open(her.id);
        Host.advance(Duration.ofMillis(100));
        // For the stranger the grid is hidden and the empty view is shown in its place.
        assertEquals(View.GONE, others.mViewList.get(0).findViewById(R.id.recycler_view).getVisibility());
        assertEquals(View.VISIBLE, others.mViewList.get(0).findViewById(R.id.empty_view).getVisibility());

        her.befriend(Person.logIn(phone));
        // A new activity is opened because the relation is read when the page loads, not refreshed
        // on the open one.
        others = open(her.id);
        Host.advance(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, others.mViewList.get(0).findViewById(R.id.recycler_view).getVisibility());
    }

    /** Her video tab loads 20 more each time it is scrolled to its end, until all are shown. */
    @Test
    public void theirVideosLoadPageAfterPageOnScroll() {
        Accounts.signUpAndLogIn(Accounts.newPhone(), "Scr" + System.nanoTime() % 100000);
        Person her = Person.signUp("Lot" + System.nanoTime() % 100000);
        // 41 videos need three pages of 20: 20 at open, 40 after the first scroll and 41 after the
        // second, which is why the loop scrolls exactly twice.
        for (int i = 0; i < 41; i++) {
            her.publishVideo(101, "clip " + i);
        }
        OthersActivity others = open(her.id);
        Host.advance(Duration.ofMillis(100));
        RecyclerView grid = (RecyclerView) others.mViewList.get(0).findViewById(R.id.recycler_view);
        for (int i = 0; i < 2; i++) {
            // Scrolling by 100000 pixels is far past any page's height, so the grid always reaches
            // its end and asks for the next page.
            Host.laidOut(grid).scrollBy(0, 100000);
            Host.settle();
        }
        assertEquals(41, grid.getAdapter().getItemCount());
    }

    /** Taps the first video of their video tab; answers the id of the video it opens. */
    private static String firstVideo(OthersActivity others) {
        // The video tab loads asynchronously, so time is advanced before its grid has children to
        // tap.
        Host.advance(Duration.ofMillis(100));
        RecyclerView grid = (RecyclerView) others.mViewList.get(0).findViewById(R.id.recycler_view);
        grid.getChildAt(0).findViewById(R.id.img_video_thumbnail).performClick();
        Intent play = shadowOf(others).getNextStartedActivity();
        assertEquals(VideoShowActivity.class.getName(), play.getComponent().getClassName());
        // The extra is read with get() and toString(), so the comparison works whichever type the
        // video id was stored as.
        return play.getExtras().get("intent_extra_key_video_id").toString();
    }

    /**
     * Collects every TextView's text in depth-first tree order, each wrapped in brackets with no
     * separator; a row holding the texts a and b yields "[a][b]", and a view with no TextView
     * yields "".
     */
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
