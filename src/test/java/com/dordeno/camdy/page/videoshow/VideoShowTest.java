package com.dordeno.camdy.page.videoshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dordeno.camdy.Host;
import com.dordeno.camdy.MainActivity;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.home.TopicListViewPage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class VideoShowTest {

    private static int seq;

    private SecondUser author;
    private long topicId;
    private String topicTitle;
    private long first;
    private long second;

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /** Another person has published two videos into a new topic of theirs. */
    @Before
    public void setUp() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppUser.connect();
        String tag = Long.toString(System.nanoTime() % 100000000L) + (seq++);
        author = SecondUser.register("139" + tag.substring(tag.length() - 8), "author" + tag);
        topicTitle = "Clips " + tag;
        topicId = author.createTopic(topicTitle);
        first = author.publishVideo(topicId, "first clip " + tag);
        second = author.publishVideo(topicId, "second clip " + tag);
        AppUser.mediaAt(fileUrl(first));
        AppUser.mediaAt(fileUrl(second));
    }

    private static String fileUrl(long videoId) {
        return Host.server().getBaseUrl() + "/files/videos/" + videoId + "/3.mp4";
    }

    private static String newTel() {
        String n = Long.toString(System.nanoTime());
        return "138" + n.substring(n.length() - 8);
    }

    @Test
    public void topicOnHomeFeedOpensItsVideosWhichPlayAndSwipeToTheNext() {
        AppUser.onWifi();
        AppUser.signUp(newTel());
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        Host.settle();
        clickTopicOnHome(main, topicTitle);

        Intent open = AppUser.nextStarted(main);
        assertEquals(VideoShowActivity.class.getName(), open.getComponent().getClassName());
        VideoShowActivity show = Robolectric.buildActivity(VideoShowActivity.class, open).setup().get();
        Host.settle();
        play(show);
        // the topic's videos, hottest first (equal: newest first)
        assertEquals(second, show.mCurrentVideo.getId());
        assertTrue(show.curVideoShowView.isVideoPlaying());
        assertEquals(1, author.video(second).get("playCount").getAsInt());

        show.videoPager.setCurrentItem(1, true); // the user swipes to the next video
        Host.settle();
        play(show);
        assertEquals(first, show.mCurrentVideo.getId());
        assertTrue(show.curVideoShowView.isVideoPlaying());
        assertEquals(1, author.video(first).get("playCount").getAsInt());
        System.out.println("shown: " + Host.screen(show));
    }

    /** The shown page's surface comes up and the player runs for a second. */
    private static void play(VideoShowActivity show) {
        AppUser.giveSurfaces(show.getWindow().getDecorView());
        Host.advance(java.time.Duration.ofSeconds(1));
    }

    /** Scrolls the home feed to the topic's card and taps its picture. */
    private static void clickTopicOnHome(MainActivity main, String title) {
        TopicListViewPage page = find(main.getWindow().getDecorView(), TopicListViewPage.class);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
            if (holder != null && Host.screen(main).contains("[" + title + "]")
                    && holder.itemView.findViewById(R.id.imgview_thumbnail) != null
                    && containsText(holder.itemView, title)) {
                holder.itemView.findViewById(R.id.imgview_thumbnail).performClick();
                return;
            }
        }
        throw new AssertionError("topic not on the home feed: " + Host.screen(main));
    }

    private static boolean containsText(View view, String text) {
        if (view instanceof android.widget.TextView) {
            return text.contentEquals(((android.widget.TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (containsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static <T> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
