package com.dordeno.camdy.page.videoshow;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dordeno.camdy.Host;
import com.dordeno.camdy.MainActivity;
import com.dordeno.camdy.Person;
import com.dordeno.camdy.R;
import com.dordeno.camdy.interaction.AppTodoMgr;
import com.dordeno.camdy.interaction.TodoConstants;
import com.dordeno.camdy.page.home.TopicListViewPage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Watching: the way from the home feed to a topic's videos, and swiping between them. */
final class Watch {

    private Watch() {
    }

    /**
     * I follow the topic (my account did so on the server), so my home feed lists it first; there I tap its card,
     * and its first video plays for a second.
     */
    static VideoShowActivity openTopicFromHome(String uid, long topicId, String topicTitle) {
        Person.signedIn(uid).followTopic(topicId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        Host.settle();
        clickTopicOnHome(main, topicTitle);
        return open(main);
    }

    /** A banner or push message plays the topic (the app's "topic play" todo), for a guest too. */
    static VideoShowActivity openTopicFromPush(long topicId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        Host.settle();
        AppTodoMgr.executeTodo(main, TodoConstants.TODO_TYPE_TOPIC_PLAY, "{\"topicid\":\"" + topicId + "\"}");
        return open(main);
    }

    /** The home feed's friends' moments entry opens my friends' videos (flag 4100, as FriendMomentClickListener). */
    static VideoShowActivity openMoments() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoShowActivity.class)
                .putExtra("intent_extra_key_video_flag", 4100);
        VideoShowActivity show = Robolectric.buildActivity(VideoShowActivity.class, open).setup().get();
        Host.settle();
        AppUser.play(show, Duration.ofSeconds(1));
        return show;
    }

    private static VideoShowActivity open(MainActivity main) {
        Intent open = AppUser.nextStarted(main);
        assertEquals(VideoShowActivity.class.getName(), open.getComponent().getClassName());
        VideoShowActivity show = Robolectric.buildActivity(VideoShowActivity.class, open).setup().get();
        Host.settle();
        AppUser.play(show, Duration.ofSeconds(1));
        return show;
    }

    /** The user swipes the pager to the video at index. */
    static void swipeTo(VideoShowActivity show, int index) {
        show.videoPager.setCurrentItem(index, true);
        AppUser.play(show, Duration.ofSeconds(1));
    }

    /** The user opens the shown video's share sheet, taps the entry with this text and confirms its dialog. */
    static void confirmFromShareSheet(VideoShowActivity show, int entryText) {
        show.findViewById(R.id.btn_share).performClick();
        Host.settle();
        Host.tapText(show, entryText);
        Host.settle();
        Host.confirm(null);
    }

    static int indexOf(VideoShowActivity show, long videoId) {
        for (int i = 0; i < show.mVideoList.size(); i++) {
            if (show.mVideoList.get(i).getId() == videoId) {
                return i;
            }
        }
        return -1;
    }

    /** Scrolls the home feed to the topic's card and taps its picture. */
    private static void clickTopicOnHome(MainActivity main, String title) {
        TopicListViewPage page = Host.find(main.getWindow().getDecorView(), TopicListViewPage.class);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            RecyclerView.ViewHolder holder = Host.laidOut(list).findViewHolderForAdapterPosition(pos);
            if (holder != null && holder.itemView.findViewById(R.id.imgview_thumbnail) != null
                    && Host.findText(holder.itemView, title) != null) {
                holder.itemView.findViewById(R.id.imgview_thumbnail).performClick();
                return;
            }
        }
        throw new AssertionError("topic not on the home feed: " + Host.screen(main));
    }
}
