/*
 * Tests the feed and explore pages inside MainActivity's home pager against the shared server.
 * Accounts, topics, follows, friendships and videos are set up through Person and Session. The
 * activity is then built, and Host.texts turns the page's visible texts into a "[a] [b] ..."
 * string that is matched against. Taps are checked by the intent the activity starts next and its
 * extras. page finds a page among the pager's children by class.
 */
package com.dordeno.camdy.page.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dordeno.camdy.Host;
import com.dordeno.camdy.MainActivity;
import com.dordeno.camdy.Person;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.topic.TopicCategoryDetailActivity;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;
import com.dordeno.camdy.ui.banner.CommonWebPage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void homeFeedShowsSubscribedTopicsAndFriendTimelineAndPullRefreshes() throws Exception {
        // Session creates an account for the app to show the feed as. friend is a separate account
        // that makes the content.
        Person me = Session.newAccount();
        Person friend = Person.signUp("friend" + System.nanoTime());
        String first = "Mine " + System.nanoTime(), second = "Also mine " + System.nanoTime();
        // Only the first topic is followed, so the second must not appear until it is followed
        // below.
        me.followTopic(friend.createTopic(4, first));
        long later = friend.createTopic(4, second);
        friend.befriend(me);
        // The friendship and this video are what put the friends' row at the top of the feed.
        friend.publishVideo(later, "my eggs");

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Host.settle();
        TopicListViewPage feed = page(main, TopicListViewPage.class);
        String shown = Host.texts(feed);
        assertTrue(shown, shown.startsWith("[好友发布了新视频] [1] [我的订阅] [+2] [0] [0] [" + first + "]"));
        assertFalse(shown, shown.contains(second));

        me.followTopic(later);
        // The second topic is followed after the page has loaded, so it shows only after this 600
        // drag on the refresh header reloads the feed.
        Session.pullDown(feed.findViewById(R.id.pull_to_refresh_headview), 600);
        Host.settle();
        shown = Host.texts(feed);
        assertTrue(shown, shown.contains("[我的订阅] [+2] [0] [1] [" + second + "]"));

        ((View) feed.findViewById(R.id.text_friend_moment).getParent()).performClick();
        Intent moments = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoShowActivity.class.getName(), moments.getComponent().getClassName());
        // The friends' row must open VideoShowActivity with exactly this flag extra.
        assertEquals(4100, moments.getIntExtra("intent_extra_key_video_flag", 0));
    }

    @Test
    public void exploreShowsBannersCategoriesHotAndNewTopicsAndOpensTheirPages() throws Exception {
        Person someone = Person.signUp("maker" + System.nanoTime());
        String title = "Explore " + System.nanoTime();
        someone.hottestTopic(3, title);

        MainActivity main = Session.explore();
        ExploreViewPage explore = page(main, ExploreViewPage.class);
        String shown = Host.texts(explore);
        // the hottest and the newest topic come first, each with its one video
        assertTrue(shown, shown.matches(".*\\[Music\\] \\[Dance\\] \\[Daily life\\] \\[Funny\\] \\[更多\\] "
                + "\\[热门话题\\] \\[更多\\] \\[[.\\dk]+\\] \\[1\\] \\[" + title + "\\].*"));
        assertTrue(shown, shown.contains("[最新话题] [更多] [just now] [1] [" + title + "]"));
        // the banners show once their pictures are fetched
        final ViewPager banners = (ViewPager) explore.findViewById(R.id.view_pager);
        // Banners come from pictures fetched in the background, so the test polls until both are
        // in the adapter.
        Host.waitFor(() -> banners.getAdapter().getCount() == 2);

        ((View) explore.findViewById(R.id.layout_category_item2)).performClick();
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicCategoryDetailActivity.class.getName(), category.getComponent().getClassName());
        // The second category item passes its id "2" as a string extra.
        assertEquals("2", category.getStringExtra("intent_extra_key_categoryid"));
        ((View) banners.getAdapter().instantiateItem(banners, 0)).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebPage.class.getName(), web.getComponent().getClassName());
        assertEquals(Host.server().getBaseUrl() + "/page/welcome", web.getStringExtra("key_webview_url"));
    }

    @Test
    public void feedTopicsOpenTheirVideosByKindAndTheTimelineNeedsAnAccount() throws Exception {
        // Built before any account is set up, so the feed shows only picked topics.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Host.settle();
        TopicListViewPage feed = page(main, TopicListViewPage.class);
        // signed out: no friends' row, only picked topics (editors' or hot ones)
        String shown = Host.texts(feed);
        assertTrue(shown, shown.matches("\\[(官方推荐|自动推荐)\\].*") && !shown.contains("我的订阅"));
        feed.findViewById(R.id.imgview_thumbnail).performClick();
        Intent videos = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoShowActivity.class.getName(), videos.getComponent().getClassName());
        // A picked topic opens its videos with order type 1; a followed topic below uses 2 and
        // passes its topic id.
        assertEquals(1, videos.getIntExtra("intent_extra_key_video_ordertype", 0));

        Person me = Session.newAccount();
        String title = "Followed " + System.nanoTime();
        long topic = Person.signUp("maker" + System.nanoTime()).createTopic(1, title);
        me.followTopic(topic);
        // The activity is built again so that the feed loads for the new account and its followed
        // topic.
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Host.settle();
        feed = page(main, TopicListViewPage.class);
        shown = Host.texts(feed);
        assertTrue(shown, shown.startsWith("[我的订阅] [+2] [0] [0] [" + title + "]"));
        feed.findViewById(R.id.imgview_thumbnail).performClick();
        videos = shadowOf(main).getNextStartedActivity();
        assertEquals(String.valueOf(topic), videos.getStringExtra("intent_extra_key_topic_id"));
        assertEquals(2, videos.getIntExtra("intent_extra_key_video_ordertype", 0));
    }

    /** The home tab's pager page of the given class. */
    static <T extends View> T page(MainActivity main, Class<T> cls) {
        ViewGroup pager = (ViewGroup) main.findViewById(R.id.home_view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (cls.isInstance(pager.getChildAt(i))) {
                return cls.cast(pager.getChildAt(i));
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }
}
