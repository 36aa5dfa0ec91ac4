/*
 * Walks the explore section's topic pages against the test server. Each test first has a Person
 * create server data with a nanoTime suffix, then opens screens from Session.explore. It follows
 * the intent each tap starts and builds the next activity from that intent by hand. What a screen
 * shows is checked as the bracketed text Host.texts collects, either with contains or with regular
 * expressions. The subscribe and banner tests share danceChallenge, which reaches the topic detail
 * through the explore page's banner pager. They also share fragment, which finds a fragment by
 * class. One test instead listens on the EventBus for the presenter's answer.
 */
package com.dordeno.camdy.page.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dordeno.camdy.Host;
import com.dordeno.camdy.Person;
import com.dordeno.camdy.R;
import com.dordeno.camdy.component.event.EventBus;
import com.dordeno.camdy.component.event.GetTopicListEvent;
import com.dordeno.camdy.data.topic.TopicInfoMgr;
import com.dordeno.camdy.page.home.Session;
import com.dordeno.camdy.page.login.LoginActivity;
import com.dordeno.camdy.page.topic.newcategory.HotTopicFragment;
import com.dordeno.camdy.page.topic.newcategory.NewTopicFragment;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;
import com.dordeno.camdy.presenter.topic.TopicPresenter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    /**
     * Every test shares this one server, which is why titles and names carry nanoTime suffixes to
     * tell them apart from rows left by other tests.
     */
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void categoriesOpenACategoryWithItsHotAndNewTopics() throws Exception {
        // Both topics go into category 5, the one the Travel tab lists. The hot one is expected
        // first on the hot tab, and the fresh one first on the new tab.
        Person someone = Person.signUp("maker" + System.nanoTime());
        String hot = "Hot trip " + System.nanoTime(), fresh = "New trip " + System.nanoTime();
        someone.hottestTopic(5, hot);
        someone.createTopic(5, fresh);

        Activity categories = Host.nextScreen(Session.explore(), R.id.layout_more);
        String shown = Host.texts(categories.getWindow().getDecorView());
        // The expected string fixes both the category labels and their order, starting with the
        // all-categories entry.
        assertTrue(shown, shown.contains("[全部分类] [Music] [Dance] [Daily life] [Funny] [Travel]"));

        Host.tapText(categories.getWindow().getDecorView(), "Travel");
        // The Travel tap only records an intent, so the category screen is built from it here.
        TopicCategoryDetailActivity category = Robolectric.buildActivity(TopicCategoryDetailActivity.class,
                shadowOf(categories).getNextStartedActivity()).setup().get();
        Host.advance(Duration.ofSeconds(1));
        shown = Host.texts(fragment(category, HotTopicFragment.class).getView());
        // The pattern reads: the list header, a score made of digits, dots and k, the hot title,
        // then the text 1; the trailing .* allows any further rows.
        assertTrue(shown, shown.matches("\\[下拉刷新\\] \\[[.\\dk]+\\] \\[" + hot + "\\] \\[1\\].*"));
        category.findViewById(R.id.txt_new).performClick();
        Host.advance(Duration.ofSeconds(1));
        shown = Host.texts(fragment(category, NewTopicFragment.class).getView());
        // On the new tab the fresh title comes first with 0 and the hot title follows with 1,
        // matching creation order with the newest first.
        assertTrue(shown, shown.matches("\\[下拉刷新\\] \\[" + fresh + "\\] \\[0\\].* \\[" + hot + "\\] \\[1\\].*"));
    }

    @Test
    public void exploreMoreOpensTheHotAndTheNewTopicList() throws Exception {
        String title = "Top " + System.nanoTime();
        Person.signUp("maker" + System.nanoTime()).hottestTopic(4, title);

        Activity main = Session.explore();
        // Both lists go through the same steps; the title_layout inside each list view is what
        // opens the full list.
        for (int list : new int[] {R.id.hottopiclistview, R.id.newtopiclistview}) {
            main.findViewById(list).findViewById(R.id.title_layout).performClick();
            HotNewTopicListActivity topics = Robolectric.buildActivity(HotNewTopicListActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            Host.settle();
            String shown = Host.texts(topics.recyclerView);
            // first the hottest with its score, or the newest with its time
            assertTrue(shown, shown.matches((list == R.id.hottopiclistview ? "\\[[.\\dk]+\\]" : "\\[just now\\]")
                    + " \\[" + title + "\\] \\[1\\].*"));
        }
    }

    /** The hot list switched to the new order (setmOrderType) shows every row's time, also on the rows it had. */
    @Test
    public void theHotTopicListShowsTheTimesOnceTheOrderIsSwitched() throws Exception {
        String title = "Switched " + System.nanoTime();
        Person.signUp("maker" + System.nanoTime()).hottestTopic(4, title);
        Activity main = Session.explore();
        main.findViewById(R.id.hottopiclistview).findViewById(R.id.title_layout).performClick();
        HotNewTopicListActivity topics = Robolectric.buildActivity(HotNewTopicListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Host.settle();

        // Only the adapter's order type changes. notifyDataSetChanged makes the rows already bound
        // rebind, and without it they would keep their score text.
        topics.adapter.setmOrderType(2);
        topics.adapter.notifyDataSetChanged();
        String shown = Host.texts(Host.laidOut(topics.recyclerView));
        assertTrue(shown, shown.matches("\\[just now\\] \\[" + title + "\\] \\[1\\].*"));
    }

    /** The presenter's request for a class's hot topics answers with a GetTopicListEvent. */
    @Test
    public void thePresentersHotTopicRequestPostsTheClasssTopics() throws Exception {
        String title = "Posted " + System.nanoTime();
        // Class 3 matches the "3" passed to the request below.
        Person.signUp("maker" + System.nanoTime()).hottestTopic(3, title);
        Answers answers = new Answers();
        // The listener is registered before the request and removed only after settle, so it
        // catches the answers posted while settling and nothing posted later.
        EventBus.register(answers);
        new TopicPresenter().requestHotNewTopicList("3", 1, "1");
        Host.settle();
        EventBus.unregister(answers);
        List<String> titles = new ArrayList<>();
        // Titles from every delivered list are pooled, so the test passes whichever event carries
        // the new topic.
        for (GetTopicListEvent list : answers.lists) {
            for (TopicInfoMgr.TopicInfo topic : list.topicInfos) {
                titles.add(topic.title);
            }
        }
        assertTrue(titles.toString(), titles.contains(title));
    }

    /** Takes the topic lists posted on the event bus. */
    public static class Answers {
        /**
         * Filled as events arrive; the test reads it only after unregistering.
         */
        final List<GetTopicListEvent> lists = new ArrayList<>();

        public void onEventMainThread(GetTopicListEvent event) {
            lists.add(event);
        }
    }

    @Test
    public void bannerOpensTopicDetailWithItsVideosAndParticipants() throws Exception {
        Person dancer = Person.signUp("dancer" + System.nanoTime());
        // The video goes into topic 103, the same id that followed queries and the one the second
        // banner opens.
        long video = dancer.publishVideo(103, "my moves");

        TopicDetailActivity2 detail = danceChallenge();
        String shown = Host.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("[Dance challenge] [Dance]"));
        NewVideoFragment newVideos = fragment(detail, NewVideoFragment.class);
        // Comparing as strings works whatever numeric type getId returns.
        assertEquals(String.valueOf(video), String.valueOf(newVideos.newVideoList.get(0).getId()));
        ((RecyclerView) newVideos.getView().findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.cover_img)
                .performClick();
        // The cover tap starts VideoShowActivity with the video id as a long extra; the 0 is only
        // the default returned when the extra is missing.
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoShowActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video, play.getLongExtra("intent_extra_key_video_id", 0));

        detail.findViewById(R.id.layout_participants_group).performClick();
        TopicParticipatorListActivity participants = Robolectric.buildActivity(TopicParticipatorListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        Host.advance(Duration.ofSeconds(1));
        shown = Host.texts(participants.getWindow().getDecorView());
        assertTrue(shown, shown.contains("[" + dancer.nickname + "]"));
    }

    @Test
    public void subscribeAsksToLogInThenSubscribesAndUnsubscribes() throws Exception {
        // No account is signed in on this first pass, so the subscribe tap starts LoginActivity
        // instead.
        TopicDetailActivity2 detail = danceChallenge();
        detail.findViewById(R.id.btn_subscribe).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        Person me = Session.newAccount();
        // The detail is opened again after newAccount so that it loads with the signed-in account.
        detail = danceChallenge();
        TextView subscribe = (TextView) detail.findViewById(R.id.text_subscribe);
        assertEquals("订阅", subscribe.getText().toString());
        detail.findViewById(R.id.btn_subscribe).performClick();
        Host.settle();
        assertEquals("已订阅", subscribe.getText().toString());
        // Each state is checked both on the label and on the server, through followed.
        assertEquals(1, followed(me));
        detail.findViewById(R.id.btn_subscribe).performClick();
        Host.settle();
        assertEquals("订阅", subscribe.getText().toString());
        assertEquals(0, followed(me));
    }

    /** A follow the server refuses (the topic is gone) leaves both topic screens showing it unsubscribed. */
    @Test
    public void aRefusedSubscribeLeavesTheTopicUnsubscribed() throws Exception {
        Session.newAccount();
        // Both detail screen classes get the same check, with topic id 999999 as the one the
        // server refuses.
        for (Class<?> screen : new Class<?>[] {TopicDetailActivity.class, TopicDetailActivity2.class}) {
            Activity detail = Host.open(new Intent(RuntimeEnvironment.getApplication(), screen)
                    .putExtra("intent_extra_key_topic_id", "999999"));
            detail.findViewById(R.id.btn_subscribe).performClick();
            Host.settle();
            assertEquals("订阅", ((TextView) detail.findViewById(R.id.text_subscribe)).getText().toString());
        }
    }

    /** Whether the server has the account following the dance challenge (topic 103). */
    private static int followed(Person me) throws Exception {
        // Reads isFollowed from the first result for topic 103 as an int, which the tests compare
        // with 1 and 0.
        return me.call("topic/userrelation", "ids", "103").getAsJsonArray("results").get(0)
                .getAsJsonObject().get("isFollowed").getAsInt();
    }

    /** The explore page's second banner opens the dance challenge's detail. */
    private static TopicDetailActivity2 danceChallenge() throws Exception {
        Activity main = Session.explore();
        final ViewPager banners = (ViewPager) main.findViewById(R.id.view_pager);
        // Waits until the pager holds both banners, because the banner at index 1 is instantiated
        // and tapped next.
        Host.waitFor(() -> banners.getAdapter().getCount() == 2);
        ((View) banners.getAdapter().instantiateItem(banners, 1)).performClick();
        TopicDetailActivity2 detail = Robolectric.buildActivity(TopicDetailActivity2.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Gives the detail screen 2 s on the clock to load before callers read its text and
        // fragments.
        Host.advance(Duration.ofSeconds(2));
        return detail;
    }

    /**
     * Returns the first support fragment that is an instance of cls, subclasses included. If there
     * is none, the test fails with an AssertionError naming the class.
     */
    static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }
}
