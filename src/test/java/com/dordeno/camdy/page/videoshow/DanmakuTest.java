/*
 * Exercises barrage comments on a published video. setUp has an author create a topic, publish a
 * video into it and register that video's media for the player. Each test then signs up a second
 * user through the app's screens, opens the topic from home and works either the video screen or
 * the barrage list. Outcomes are checked in three places: the screen text, the latest toast, and
 * the server's barrages as the author reads them, through contents and last. send, tapTheVideo and
 * openList wrap the taps those screens need.
 */
package com.dordeno.camdy.page.videoshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dordeno.camdy.Accounts;
import com.dordeno.camdy.Host;
import com.dordeno.camdy.Person;
import com.dordeno.camdy.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The barrage: comments on a video, sent from the video and from the barrage list. */
@RunWith(RobolectricTestRunner.class)
public class DanmakuTest {

    /**
     * setUp sets these again before each test, so no test sees another's topic or video.
     */
    private Person author;
    private String topicTitle;
    private long topicId;
    private long video;

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /** Another person has published a video into a new topic of theirs. */
    @Before
    public void setUp() {
        // The phone number minus its first three characters is the tag that keeps this run's
        // account, topic and video names apart.
        String tag = Accounts.newPhone().substring(3);
        author = Person.signUp("author" + tag);
        topicTitle = "Barrage " + tag;
        topicId = author.createTopic(3, topicTitle);
        video = author.publishVideo(topicId, "clip " + tag);
        // Gives the shadow media player an 8000 ms media entry for the video's url.
        AppUser.mediaAt(Person.fileUrl(video));
        Host.connect(ConnectivityManager.TYPE_WIFI);
    }

    @Test
    public void commentSentOnTheVideoCrossesItAndIsInTheList() {
        String uid = AppUser.signUp(Accounts.newPhone());
        VideoShowActivity show = Watch.openTopicFromHome(uid, topicId, topicTitle);
        send(show, "nice jump");
        // The comment is checked twice: on the server, through contents, and on the count label.
        assertEquals("nice jump", contents(video).get(0));
        assertEquals("1", ((TextView) show.findViewById(R.id.text_comment_count)).getText().toString());

        tapTheVideo(show); // sending leaves the video paused; a tap plays it on
        // True only if the text was on screen at some millisecond of the one second played.
        assertTrue(AppUser.play(show, Duration.ofSeconds(1), "nice jump"));

        DanmakuListActivity list = openList(show);
        assertTrue(Host.screen(list), Host.screen(list).contains("[nice jump]"));
    }

    @Test
    public void replyToACommentInTheList() {
        // The author posts first, so the list has a row written by someone other than the
        // signed-up user to reply to.
        author.call("barrage/add", "publishid", String.valueOf(video), "content", "first!");
        String uid = AppUser.signUp(Accounts.newPhone());
        DanmakuListActivity list = openList(Watch.openTopicFromHome(uid, topicId, topicTitle));

        Host.tapText(list.getWindow().getDecorView(), "first!");
        Host.tapText(list, R.string.camdy_str_reply);
        ((EditText) list.findViewById(R.id.send_edt)).setText("thanks");
        list.findViewById(R.id.plus_iv).performClick();
        Host.settle();

        // last takes the final element of the array the server returns; the reply must name the
        // author's id as replyToUser.
        JsonObject reply = last(author.barrages(video));
        assertEquals("thanks", reply.get("content").getAsString());
        assertEquals(Long.parseLong(author.id), reply.get("replyToUser").getAsLong());
        // The row shows the reply-to text formatted with the author's nickname, followed directly
        // by the content.
        assertTrue(Host.screen(list), Host.screen(list)
                .contains("[" + list.getString(R.string.camdy_str_reply_to, author.nickname) + "thanks]"));
    }

    @Test
    public void deleteMyCommentInTheList() {
        String uid = AppUser.signUp(Accounts.newPhone());
        DanmakuListActivity list = openList(Watch.openTopicFromHome(uid, topicId, topicTitle));
        ((EditText) list.findViewById(R.id.send_edt)).setText("oops");
        list.findViewById(R.id.plus_iv).performClick();
        Host.settle();
        assertTrue(Host.screen(list).contains("[oops]"));

        Host.tapText(list.getWindow().getDecorView(), "oops");
        Host.tapText(list, R.string.camdy_str_delete);
        // The confirmation is answered before the server and screen checks below.
        Host.confirm(null);
        assertFalse(contents(video).contains("oops"));
        assertFalse(Host.screen(list), Host.screen(list).contains("[oops]"));
        assertEquals(list.getString(R.string.camdy_str_delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void banAWriterFromMyVideo() {
        String uid = AppUser.signUp(Accounts.newPhone());
        // Here the signed-up user owns the video, and it is registered for playback like the
        // author's.
        long mine = Person.signedIn(uid).publishVideo(topicId, "my clip");
        AppUser.mediaAt(Person.fileUrl(mine));
        author.call("barrage/add", "publishid", String.valueOf(mine), "content", "boring");
        VideoShowActivity show = Watch.openTopicFromHome(uid, topicId, topicTitle);
        // The pager is swiped to the user's own video so that the list opened next belongs to it.
        Watch.swipeTo(show, Watch.indexOf(show, mine));
        DanmakuListActivity list = openList(show);

        Host.tapText(list.getWindow().getDecorView(), "boring");
        Host.tapText(list, R.string.camdy_str_ban_user);
        // The ban asks for a duration from a list; item 0 is chosen and then confirmed.
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        days.getListView().performItemClick(null, 0, 0); // 1 day
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals(list.getString(R.string.camdy_str_ban_success), ShadowToast.getTextOfLatestToast());

        // The ban is checked from the server side: the author's next post gets result false and
        // errCode 206.
        JsonObject refused = author.reply("barrage/add", "publishid", String.valueOf(mine), "content", "again");
        assertFalse(refused.get("result").getAsBoolean());
        assertEquals(206, refused.getAsJsonObject("data").get("errCode").getAsInt());
    }

    /** What a comment must be: not empty, no sensitive word, and its writer not silenced. */
    @Test
    public void emptyTextBadWordsAndSilencedWritersAreRefused() {
        String uid = AppUser.signUp(Accounts.newPhone());
        VideoShowActivity show = Watch.openTopicFromHome(uid, topicId, topicTitle);
        // An empty send must leave both the server's list and the count label at 0.
        send(show, "");
        assertEquals(0, author.barrages(video).size());
        assertEquals("0", ((TextView) show.findViewById(R.id.text_comment_count)).getText().toString());

        send(show, "win a fakeprize now");
        // The toast shows the bad-word message, so this text counts as containing a sensitive
        // word.
        assertEquals(show.getString(R.string.camdy_str_contain_bad_word), ShadowToast.getTextOfLatestToast());

        DanmakuListActivity list = openList(show);
        // Sending from the list with an empty box gives the input-tip toast.
        list.findViewById(R.id.plus_iv).performClick();
        assertEquals(list.getString(R.string.camdy_str_input_danmu_tips), ShadowToast.getTextOfLatestToast());

        // The ttl is 2 * 24 * 3600 = 172800 seconds; the refusal toast is formatted with 2,
        // matching those two days.
        author.call("user/ban", "userId", uid, "operation", "1", "ttl", String.valueOf(2 * 24 * 3600));
        ((EditText) list.findViewById(R.id.send_edt)).setText("hello?");
        list.findViewById(R.id.plus_iv).performClick();
        Host.settle();
        assertEquals(list.getString(R.string.camdy_str_ban_tips, 2), ShadowToast.getTextOfLatestToast());
        // None of the refused attempts reached the server.
        assertEquals(0, author.barrages(video).size());
    }

    /** Types the text into the video screen's comment box and sends it. */
    private static void send(VideoShowActivity show, String text) {
        // The input button opens the box before the text is set. Settle runs after the send,
        // before the caller's checks.
        show.findViewById(R.id.btn_input).performClick();
        ((EditText) show.findViewById(R.id.edit_comment)).setText(text);
        show.findViewById(R.id.btn_send).performClick();
        Host.settle();
    }

    /** A tap on the video (touch down and up in place). */
    private static void tapTheVideo(VideoShowActivity show) {
        View pager = show.findViewById(R.id.video_pager);
        long now = SystemClock.uptimeMillis();
        // Down and up at (100, 100) in the pager's own coordinates, 50 ms apart with the same down
        // time, read as a tap rather than a drag.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** The comment count opens the barrage list of the shown video. */
    private static DanmakuListActivity openList(VideoShowActivity show) {
        show.findViewById(R.id.text_comment_count).performClick();
        Intent intent = AppUser.nextStarted(show);
        // The started intent must target DanmakuListActivity; it is then used to build the list
        // screen by hand.
        assertEquals(DanmakuListActivity.class.getName(), intent.getComponent().getClassName());
        DanmakuListActivity list = Robolectric.buildActivity(DanmakuListActivity.class, intent).setup().get();
        Host.settle();
        return list;
    }

    /**
     * Keeps only each barrage's content, in the order of the server's array.
     */
    private List<String> contents(long videoId) {
        List<String> out = new ArrayList<>();
        for (JsonElement b : author.barrages(videoId)) {
            out.add(b.getAsJsonObject().get("content").getAsString());
        }
        return out;
    }

    private static JsonObject last(JsonArray barrages) {
        // An empty array would throw here; callers use this only after a barrage has been posted.
        return barrages.get(barrages.size() - 1).getAsJsonObject();
    }
}
