/*
 * Exercises VideoShowActivity against a running server: opening a topic from the home feed, a push
 * or friends' moments, then swiping, liking, collecting, the author's page, reporting, deleting
 * and removing. It also covers an unreadable source and the mobile-data and guest rules. setUp has
 * a new author publish two videos into a new topic, registers both files as playable media and
 * turns on Wi-Fi. Most tests then sign up a fresh user and open that topic through Watch, which
 * lets the first video play for a second. Assertions read the activity's fields (mCurrentVideo,
 * mVideoList, curVideoShowView) and the author's view of each video on the server, whose counters
 * show what the app reported.
 */
package com.dordeno.camdy.page.videoshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.EMULATE;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.widget.TextView;

import com.dordeno.camdy.Accounts;
import com.dordeno.camdy.Host;
import com.dordeno.camdy.Person;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.login.LoginActivity;
import com.dordeno.camdy.page.others.OthersActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Watching the videos of a topic: play, swipe, like, collect, the author's page, report, delete. */
@RunWith(RobolectricTestRunner.class)
public class VideoShowTest {

    /**
     * Set again by setUp for each test: the author, the topic's id and title, and the two videos'
     * ids in publishing order.
     */
    private Person author;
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
        // The rest of a new phone number after its first three characters keeps this test's author
        // and topic distinct on the server the class shares.
        String tag = Accounts.newPhone().substring(3);
        author = Person.signUp("author" + tag);
        topicTitle = "Clips " + tag;
        topicId = author.createTopic(3, topicTitle);
        first = author.publishVideo(topicId, "first clip " + tag);
        second = author.publishVideo(topicId, "second clip " + tag);
        // Both files are registered, so either video can play. The unreadable-video test leaves
        // one out on purpose.
        AppUser.mediaAt(Person.fileUrl(first));
        AppUser.mediaAt(Person.fileUrl(second));
        Host.connect(ConnectivityManager.TYPE_WIFI);
    }

    @Test
    public void topicOnHomeFeedOpensItsVideosWhichPlayAndSwipeToTheNext() {
        String uid = AppUser.signUp(Accounts.newPhone());
        VideoShowActivity show = Watch.openTopicFromHome(uid, topicId, topicTitle);
        // This test does not fix the order of the two videos, so either may be shown first. The
        // swipe target is whichever one is left.
        long shown = show.mCurrentVideo.getId();
        assertTrue(shown == first || shown == second);
        assertTrue(show.curVideoShowView.isVideoPlaying());
        // Exactly one play is counted per showing, so opening and swiping must each report once.
        assertEquals(1, author.video(shown).get("playCount").getAsInt());

        Watch.swipeTo(show, 1);
        long next = shown == first ? second : first;
        assertEquals(next, show.mCurrentVideo.getId());
        assertTrue(show.curVideoShowView.isVideoPlaying());
        assertEquals(1, author.video(next).get("playCount").getAsInt());
    }

    @Test
    public void heartTapsAreLikesTheServerCountsWhenTheUserMovesOn() {
        String uid = AppUser.signUp(Accounts.newPhone());
        VideoShowActivity show = Watch.openTopicFromHome(uid, topicId, topicTitle);
        long liked = show.mCurrentVideo.getId();
        // Three heart taps raise the on-screen count to "3".
        for (int i = 0; i < 3; i++) {
            show.findViewById(R.id.like_view).performClick();
        }
        assertEquals("3", ((TextView) show.findViewById(R.id.text_like_count)).getText().toString());

        // Likes reach the server only when the user moves on. After the swipe the favorite count
        // is 3, one per tap.
        Watch.swipeTo(show, 1);
        assertEquals(3, author.video(liked).get("favoriteCount").getAsInt());
    }

    @Test
    public void collectFromTheShareSheetAndUncollect() {
        String uid = AppUser.signUp(Accounts.newPhone());
        VideoShowActivity show = Watch.openTopicFromHome(uid, topicId, topicTitle);
        long video = show.mCurrentVideo.getId();
        show.findViewById(R.id.btn_share).performClick();
        Host.settle();

        Host.tapText(show, R.string.camdy_str_collection);
        Host.settle();
        assertEquals(1, author.video(video).get("collectCount").getAsInt());
        assertEquals(show.getString(R.string.jallarix_str_studio_collection_video_success), ShadowToast.getTextOfLatestToast());

        // Once collected, the sheet's entry reads as collected. Tapping it cancels, and the count
        // goes back to 0.
        Host.tapText(show, R.string.camdy_str_collectioned);
        Host.settle();
        assertEquals(0, author.video(video).get("collectCount").getAsInt());
        assertEquals(show.getString(R.string.jallarix_str_studio_collection_video_cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void authorsAvatarOpensTheAuthorsPage() {
        String uid = AppUser.signUp(Accounts.newPhone());
        VideoShowActivity show = Watch.openTopicFromHome(uid, topicId, topicTitle);
        // The avatar is looked up in the shown page's view, so it belongs to the current video.
        show.curVideoShowView.findViewById(R.id.img_avatar).performClick();

        Intent page = AppUser.nextStarted(show);
        assertEquals(OthersActivity.class.getName(), page.getComponent().getClassName());
        // The author's id travels in the extra the others page reads, and that page then shows the
        // author's nickname.
        assertEquals(author.id, page.getStringExtra("intent_extra_key_user_id"));
        OthersActivity others = Robolectric.buildActivity(OthersActivity.class, page).setup().get();
        Host.settle();
        assertTrue(Host.screen(others), Host.screen(others).contains("[" + author.nickname + "]"));
    }

    @Test
    public void reportTheVideoFromTheShareSheet() {
        String uid = AppUser.signUp(Accounts.newPhone());
        VideoShowActivity show = Watch.openTopicFromHome(uid, topicId, topicTitle);
        show.findViewById(R.id.btn_share).performClick();
        Host.settle();

        // The report entry opens a dialog with the report tips. Confirming it sends the report,
        // and a success toast follows.
        Host.tapText(show, R.string.jallarix_str_studio_report_illegal_video_title);
        Host.settle();
        assertTrue(Screen.shown(show), Screen.shown(show).contains(show.getString(R.string.camdy_str_report_video_tips)));
        Host.confirm(null);
        assertEquals(show.getString(R.string.jallarix_str_studio_report_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteMyOwnVideo() {
        String uid = AppUser.signUp(Accounts.newPhone());
        // My video is a third one in the topic, so the swipe goes to wherever it sits rather than
        // to a fixed index.
        long mine = Person.signedIn(uid).publishVideo(topicId, "my clip");
        AppUser.mediaAt(Person.fileUrl(mine));
        VideoShowActivity show = Watch.openTopicFromHome(uid, topicId, topicTitle);
        Watch.swipeTo(show, Watch.indexOf(show, mine));
        Watch.confirmFromShareSheet(show, R.string.camdy_str_delete);
        // Deleting sets the server's showState for my video to 1. It also drops the video from the
        // activity's list, which goes from three to the author's two.
        assertEquals(1, author.video(mine).get("showState").getAsInt());
        assertEquals(-1, Watch.indexOf(show, mine));
        assertEquals(2, show.mVideoList.size());
    }

    /** My video is the last of a topic's two; once I delete it, the one left plays. */
    @Test
    public void deletingMyLastVideoPlaysTheOneLeft() {
        String uid = AppUser.signUp(Accounts.newPhone());
        // Adding the uid makes the title unique, so Watch taps this topic's card and no other.
        String title = "Mine last " + uid;
        long topic = author.createTopic(3, title);
        long theirs = author.publishVideo(topic, "their clip");
        long mine = Person.signedIn(uid).publishVideo(topic, "my clip");
        AppUser.mediaAt(Person.fileUrl(mine));
        AppUser.mediaAt(Person.fileUrl(theirs));
        VideoShowActivity show = Watch.openTopicFromHome(uid, topic, title);
        // My video, published second, sits at index 1.
        Watch.swipeTo(show, 1);
        assertEquals(mine, show.mCurrentVideo.getId());
        Watch.confirmFromShareSheet(show, R.string.camdy_str_delete);
        // A further second of playback lets the pager settle on the video that is left.
        AppUser.play(show, Duration.ofSeconds(1));
        assertEquals(theirs, show.mCurrentVideo.getId());
        assertTrue(show.curVideoShowView.isVideoPlaying());
    }

    /** The owner of a topic removes its last video from it; the one left plays. */
    @Test
    public void removingTheLastVideoFromMyTopicPlaysTheOneLeft() {
        String uid = AppUser.signUp(Accounts.newPhone());
        String title = "My topic " + uid;
        // The topic is mine, but both videos are the author's, so my share sheet's entry here is
        // remove, not delete.
        long topic = Person.signedIn(uid).createTopic(3, title);
        long older = author.publishVideo(topic, "older clip");
        long newer = author.publishVideo(topic, "newer clip");
        AppUser.mediaAt(Person.fileUrl(older));
        AppUser.mediaAt(Person.fileUrl(newer));
        VideoShowActivity show = Watch.openTopicFromHome(uid, topic, title);
        Watch.swipeTo(show, 1);
        assertEquals(newer, show.mCurrentVideo.getId());
        Watch.confirmFromShareSheet(show, R.string.camdy_str_share_remove);
        AppUser.play(show, Duration.ofSeconds(1));
        assertEquals(older, show.mCurrentVideo.getId());
        assertTrue(show.curVideoShowView.isVideoPlaying());
    }

    /** In my friends' moments I remove a friend's video from my topic; the others stay, and the next one plays. */
    @Test
    public void removingAFriendsVideoFromMyTopicInTheMomentsKeepsTheOthers() {
        String uid = AppUser.signUp(Accounts.newPhone());
        Person me = Person.signedIn(uid);
        long topic = me.createTopic(3, "My topic " + uid);
        // The friendship puts the author's videos into my moments.
        author.befriend(me);
        long older = author.publishVideo(topic, "older clip");
        long newer = author.publishVideo(topic, "newer clip");
        AppUser.mediaAt(Person.fileUrl(older));
        AppUser.mediaAt(Person.fileUrl(newer));
        VideoShowActivity show = Watch.openMoments();
        // All four videos are the author's: the two from setUp and the two in my topic.
        assertEquals(4, show.mVideoList.size());
        Watch.swipeTo(show, 1);
        assertEquals(older, show.mCurrentVideo.getId());
        Watch.confirmFromShareSheet(show, R.string.camdy_str_share_remove);
        AppUser.play(show, Duration.ofSeconds(1));
        // Removing one of several videos keeps the activity open and drops only that video, so
        // four become three.
        assertFalse(show.isFinishing());
        assertEquals(3, show.mVideoList.size());
        assertEquals(-1, Watch.indexOf(show, older));
        assertTrue(show.curVideoShowView.isVideoPlaying());
    }

    /**
     * The phone cannot read a topic's first video (no media facts for it): it stays unplayed, and its player does
     * not queue a prepare or a start again and again; the next one plays, and its prepare is not queued twice.
     */
    @Test
    public void anUnreadableVideoIsNotRetriedAndTheNextOnePlays() {
        // A call in a wrong state fails as on a device: a second source set on a player throws.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(EMULATE));
        String uid = AppUser.signUp(Accounts.newPhone());
        String title = "Unreadable " + uid;
        long topic = author.createTopic(3, title);
        long unreadable = author.publishVideo(topic, "unreadable clip");
        long readable = author.publishVideo(topic, "readable clip");
        // Only the second video's file is registered as media, so the first has none.
        AppUser.mediaAt(Person.fileUrl(readable));
        VideoShowActivity show = Watch.openTopicFromHome(uid, topic, title);
        // The unreadable video, published first, is the one shown on opening.
        assertEquals(unreadable, show.mCurrentVideo.getId());
        assertFalse(show.curVideoShowView.isVideoPlaying());
        // The failed page must not keep a prepare or start queued.
        assertFalse(retrying(show));

        Watch.swipeTo(show, 1);
        assertEquals(readable, show.mCurrentVideo.getId());
        assertTrue(show.curVideoShowView.isVideoPlaying());
        // The readable page, once playing, must not have its own prepare queued again.
        assertFalse(retrying(show));
    }

    /** The shown page's player has a prepare (VideoMgrEx's 102) or a start (103) queued. */
    private static boolean retrying(VideoShowActivity show) {
        // Reads the page's video manager's private handler by reflection. hasMessages sees only
        // messages still waiting in its queue.
        Handler player = ReflectionHelpers.getField(show.curVideoShowView.videoMgr, "messageHandler");
        return player.hasMessages(102) || player.hasMessages(103);
    }

    /** The rules around watching: mobile data asks first, a guest is sent to log in, a deleted video is skipped. */
    @Test
    public void mobileDataAsksFirstGuestsLogInAndDeletedVideosAreSkipped() {
        // Mobile data: the app must ask before it plays anything.
        Host.connect(ConnectivityManager.TYPE_MOBILE);
        // No user signs up in this test, so the topic opens from a push as a guest.
        VideoShowActivity show = Watch.openTopicFromPush(topicId);
        // Until the prompt is answered, no video is current.
        assertEquals(null, show.mCurrentVideo);
        assertTrue(Screen.shown(show).contains(show.getString(R.string.camdy_video_play_not_wifi_tips)));
        // Confirming the prompt lets the current video start playing.
        Host.confirm(null);
        AppUser.play(show, Duration.ofSeconds(1));
        assertTrue(show.curVideoShowView.isVideoPlaying());

        // As a guest, tapping the input button starts LoginActivity.
        show.findViewById(R.id.btn_input).performClick();
        assertEquals(LoginActivity.class.getName(), AppUser.nextStarted(show).getComponent().getClassName());

        // The second video is deleted on the server after the list was loaded. Swiping to it
        // toasts that it is deleted and leaves the first video current.
        long other = show.mVideoList.get(1).getId();
        author.call("video/delete", "id", String.valueOf(other));
        Watch.swipeTo(show, 1);
        assertEquals(show.getString(R.string.camdy_str_video_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(show.mVideoList.get(0).getId(), show.mCurrentVideo.getId());
    }
}
