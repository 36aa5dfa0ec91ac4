/*
 * Sets up a video of mine that another account liked and commented on, opens my video dynamics
 * from the mine tab of MainActivity, and checks its likes and comments lists against the shared
 * local server. openDynamics fills the instance fields that the tests and reply() read, so each
 * test calls it first. Replies go through a comment row's reply button and the send button, and
 * the fan's barrage list on the server shows what was stored.
 */
package com.dordeno.camdy.page.personal.videodynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;

import com.dordeno.camdy.Accounts;
import com.dordeno.camdy.Host;
import com.dordeno.camdy.MainActivity;
import com.dordeno.camdy.Person;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.videoshow.AppUser;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Video dynamics: what others did with my videos (likes, comments), and replying from there. */
@RunWith(RobolectricTestRunner.class)
public class VideoDynamicTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /**
     * Set by openDynamics: the other account, my user id, my video's id, and the root views of the
     * likes and comments fragments.
     */
    private Person fan;
    private String uid;
    private long mine;
    private View likes;
    private View comments;

    /** I have a video; a fan liked it twice and commented on it; I open my video dynamics from my page. */
    private VideoDynamicActivity openDynamics() {
        // The part of a fresh phone number after its first three characters keeps names and topic
        // titles apart across runs.
        String tag = Accounts.newPhone().substring(3);
        fan = Person.signUp("fan" + tag);
        uid = AppUser.signUp(Accounts.newPhone());
        Person me = Person.signedIn(uid);
        mine = me.publishVideo(me.createTopic(3, "Mine " + tag), "my clip " + tag);
        // One like call with count 2 and one comment, so the comments list holds exactly one
        // "great clip".
        fan.call("video/like", "id", String.valueOf(mine), "count", "2");
        fan.call("barrage/add", "publishid", String.valueOf(mine), "content", "great clip");

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        Host.settle();
        main.findViewById(R.id.main_tab_mine).performClick();
        Host.settle();
        main.findViewById(R.id.layout_new_msg).performClick();
        // The tap must start VideoDynamicActivity, which is then built from that same intent.
        Intent open = AppUser.nextStarted(main);
        assertEquals(VideoDynamicActivity.class.getName(), open.getComponent().getClassName());
        VideoDynamicActivity dynamics = Robolectric.buildActivity(VideoDynamicActivity.class, open).setup().get();
        // 500 ms of fake time lets the fragments load; each fragment's root view is then kept by
        // type, LikeFragment for likes and DanMuFragment for comments.
        Host.advance(Duration.ofMillis(500));
        for (Fragment f : dynamics.getSupportFragmentManager().getFragments()) {
            likes = f instanceof LikeFragment ? f.getView() : likes;
            comments = f instanceof DanMuFragment ? f.getView() : comments;
        }
        // Both views are laid out so their texts can be read.
        Host.laidOut(likes);
        Host.laidOut(comments);
        return dynamics;
    }

    @Test
    public void likesAndCommentsOnMyVideoAndAReplyFromThere() {
        VideoDynamicActivity dynamics = openDynamics();
        assertTrue(Host.texts(likes), Host.texts(likes).contains("[" + fan.nickname + "]"));
        assertTrue(Host.texts(comments), Host.texts(comments).contains("[great clip]"));

        reply(dynamics, "thank you");
        JsonArray barrages = fan.barrages(mine);
        JsonObject reply = barrages.get(barrages.size() - 1).getAsJsonObject();
        assertEquals("thank you", reply.get("content").getAsString());
        // The reply must be addressed to the fan and written by me.
        assertEquals(Long.parseLong(fan.id), reply.get("replyToUser").getAsLong());
        assertEquals(Long.parseLong(uid), reply.get("userId").getAsLong());
    }

    /** Loading more comments and then pulling the list down again shows each comment once. */
    @Test
    public void aCommentShowsOnceAfterLoadingMoreAndRefreshing() {
        VideoDynamicActivity dynamics = openDynamics();
        dynamics.findViewById(R.id.tab_danmu).performClick();
        Host.settle();
        DanMuFragment danmu = null;
        for (Fragment f : dynamics.getSupportFragmentManager().getFragments()) {
            danmu = f instanceof DanMuFragment ? (DanMuFragment) f : danmu;
        }
        DanMuRefreshListener pull = new DanMuRefreshListener(danmu);
        // One load-more then one refresh, each given 500 ms, is the order under test; null is
        // passed for the pulled view.
        pull.onPullUpToRefresh(null);
        Host.advance(Duration.ofMillis(500));
        pull.onPullDownToRefresh(null);
        Host.advance(Duration.ofMillis(500));
        Host.laidOut(comments);
        // Splitting with limit -1 keeps trailing empty parts, so parts minus one is the match
        // count: "[great clip]" alone splits into two empty parts, giving 1.
        assertEquals(Host.texts(comments), 1, Host.texts(comments).split("\\[great clip\\]", -1).length - 1);
    }

    /** A reply must have text and no sensitive word, and a silenced writer is told how long the silence lasts. */
    @Test
    public void emptyRepliesBadWordsAndSilencedWritersAreRefused() {
        VideoDynamicActivity dynamics = openDynamics();
        reply(dynamics, "  ");
        assertEquals(dynamics.getString(R.string.camdy_str_input_danmu_tips), ShadowToast.getTextOfLatestToast());

        reply(dynamics, "a scamlink for you");
        assertEquals(dynamics.getString(R.string.camdy_str_contain_bad_word), ShadowToast.getTextOfLatestToast());

        // The ban lasts 24*3600 = 86400 s, one day, and the toast must carry the number 1.
        fan.call("user/ban", "userId", uid, "operation", "1", "ttl", String.valueOf(24 * 3600));
        reply(dynamics, "hello");
        assertEquals(dynamics.getString(R.string.camdy_str_ban_tips, 1), ShadowToast.getTextOfLatestToast());
        // After three refused replies only the fan's comment is on the server.
        assertEquals(1, fan.barrages(mine).size());
    }

    /** On the comments tab: the comment's reply button, the text, send. */
    private void reply(VideoDynamicActivity dynamics, String text) {
        dynamics.findViewById(R.id.tab_danmu).performClick();
        Host.settle();
        replyButtonOf(comments, "great clip").performClick();
        ((EditText) dynamics.findViewById(R.id.send_edt)).setText(text);
        dynamics.findViewById(R.id.plus_iv).performClick();
        Host.settle();
    }

    /** The reply button of the list row that shows the text. */
    private static View replyButtonOf(View view, String text) {
        // A reply button counts only if its list row shows the text; the row is found by climbing
        // parents until the next parent is the list.
        if (view.getId() == R.id.btn_reply) {
            View row = view;
            while (!(row.getParent() instanceof AbsListView)) {
                row = (View) row.getParent();
            }
            return Host.texts(row).contains("[" + text + "]") ? view : null;
        }
        // Other groups are searched depth first through their children, and the first match is
        // returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = replyButtonOf(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
