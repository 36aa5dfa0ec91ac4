package com.dordeno.camdy.page.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dordeno.camdy.Host;
import com.dordeno.camdy.MainActivity;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.videoshow.VideoShowActivity;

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
        Session.bindServices();
        Remote me = Session.newAccount();
        me.call("topic/followtopic", "{\"id\":\"105\",\"operation\":\"0\"}");
        Remote friend = Remote.signUp("friend");
        friend.befriend(me);
        friend.publishVideo(104, "my eggs");

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Host.settle();
        TopicListViewPage feed = page(main, TopicListViewPage.class);
        String shown = Session.texts(feed);
        assertTrue(shown, shown.contains("[好友发布了新视频] [1] [我的订阅] [+1] [0] [0] [Pets being silly]"));
        assertFalse(shown, shown.contains("View from my window"));

        me.call("topic/followtopic", "{\"id\":\"106\",\"operation\":\"0\"}");
        Session.pullDown(feed.findViewById(R.id.pull_to_refresh_headview), 600);
        Host.settle();
        shown = Session.texts(feed);
        assertTrue(shown, shown.contains("[View from my window]"));

        feed.findViewById(R.id.text_friend_moment).performClick();
        Intent moments = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoShowActivity.class.getName(), moments.getComponent().getClassName());
        assertEquals(4100, moments.getIntExtra("intent_extra_key_video_flag", 0));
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
