/*
 * Drives the video page's share sheet and the settings page's share entry against a running
 * server. Each test checks the outcome in several places: the server's share count, toasts, the
 * "SnsShare" log tag, or the chat messages both friends see. setUp gives every test a new author
 * with one published video in a new topic, makes that video's file playable and switches to Wi-Fi.
 * Each test then signs up its own user and opens the topic from the home feed through Watch.
 * Shares finish asynchronously, so tests poll with Host.waitFor before asserting exact values.
 */
package com.dordeno.camdy.page.videoshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.MainActivity;

import com.dordeno.camdy.Accounts;
import com.dordeno.camdy.Host;
import com.dordeno.camdy.Person;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.chat.ChatAccounts;
import com.dordeno.camdy.page.chat.Chats;
import com.dordeno.camdy.page.personal.friend.ContactActivity;
import com.dordeno.camdy.page.personal.friend.MessageActivity;
import com.dordeno.camdy.page.personal.setting.SettingActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Sharing a video, and the app, through the share services (their stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Set again by setUp for each test. They hold the author, whose view of the video carries the
     * server's counters, the topic's title and id, and the video's id.
     */
    private Person author;
    private String topicTitle;
    private long topicId;
    private long video;

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Before
    public void setUp() {
        // The part of a new phone number after its first three characters tags this test's author
        // and topic, so they differ from those of earlier tests on the shared server.
        String tag = Accounts.newPhone().substring(3);
        author = Person.signUp("author" + tag);
        topicTitle = "Share " + tag;
        topicId = author.createTopic(3, topicTitle);
        video = author.publishVideo(topicId, "clip " + tag);
        // The video's file must be registered as media, or it stays unplayed, as VideoShowTest's
        // unreadable-video test shows.
        AppUser.mediaAt(Person.fileUrl(video));
        // Wi-Fi, so playback starts without the mobile-data prompt.
        Host.connect(ConnectivityManager.TYPE_WIFI);
    }

    @Test
    public void shareAVideoToWeChat() {
        // Without this package the WeChat entry only toasts that no client is installed, as the
        // last test here shows.
        AppUser.install("com.tencent.mm");
        String uid = AppUser.signUp(Accounts.newPhone());
        final VideoShowActivity show = Watch.openTopicFromHome(uid, topicId, topicTitle);
        show.findViewById(R.id.btn_share).performClick();
        Host.settle();

        Host.tapText(show, R.string.vs_str_sns_wechat);
        // The server's count moves only after the share reports back, so the test polls first. It
        // then requires exactly 1, so a doubled report would fail.
        Host.waitFor(() -> author.video(video).get("shareCount").getAsInt() > 0);
        assertEquals(1, author.video(video).get("shareCount").getAsInt());
        assertEquals(show.getString(R.string.camdy_str_share_success), ShadowToast.getTextOfLatestToast());
    }

    /** The share sheet's friends item lists my one friend; a tap sends the video's title and link, which the friend finds. */
    @Test
    public void shareAVideoToAFriendByChat() {
        // Both chat accounts are created and then made friends on the app's server, so my contact
        // list should hold exactly one entry.
        ChatAccounts.connect();
        ChatAccounts pat = ChatAccounts.signUp("Pat");
        ChatAccounts me = ChatAccounts.signUp("Me");
        Person.logIn(me.phone).befriend(Person.logIn(pat.phone));
        VideoShowActivity show = Watch.openTopicFromHome(me.logIn().id, topicId, topicTitle);
        show.findViewById(R.id.btn_share).performClick();
        Host.settle();
        Host.tapText(show, R.string.camdy_str_friends);
        // Tapping the friends entry only starts ContactActivity, so the test builds that activity
        // from the captured intent.
        Activity contacts = Robolectric.buildActivity(ContactActivity.class, AppUser.nextStarted(show)).setup().get();
        Host.settle();
        ListView list = Host.find(contacts.getWindow().getDecorView(), ListView.class);
        assertEquals(1, list.getCount());
        ChatAccounts.pause();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Host.settle();
        // The expected message is the shown video's title and URL joined by one space.
        String sent = show.mCurrentVideo.getTitle() + " " + show.mCurrentVideo.getUrl();
        assertEquals(sent, Chats.messages(Chats.open(contacts)));
        // The contact picker closes itself once the message is sent.
        assertTrue(contacts.isFinishing());

        // From here the app runs as Pat. The message list shows my nickname with the text, and the
        // chat opened from my profile holds the same text.
        pat.switchTo();
        Activity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        Host.settle();
        assertTrue(Host.screen(messages), Host.screen(messages).contains("[" + me.nickname + "] [" + sent + "]"));
        assertEquals(sent, Chats.messages(Chats.openFromProfile(me)));
    }

    @Test
    public void shareTheAppFromSettings() throws Exception {
        AppUser.install("com.tencent.mm");
        AppUser.signUp(Accounts.newPhone());
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        Host.settle();
        main.findViewById(R.id.main_tab_mine).performClick();
        Host.settle();
        // The menu item that opens settings sits on a toolbar inside the "mine" tab's fragment
        // view, so that view is searched for it.
        Toolbar bar = toolbarIn(main.getSupportFragmentManager().findFragmentByTag("mine").getView());
        bar.getMenu().performIdentifierAction(R.id.menu_home_personal, 0);
        Intent open = AppUser.nextStarted(main);
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        Host.settle();

        settings.findViewById(R.id.layout_setting_share_app).performClick();
        Host.settle();
        // The app share loads an image from this host. WebHost answers it through a local HTTP
        // proxy only inside this block, and closing it clears the proxy settings.
        try (WebHost web = WebHost.serving("img.share.example")) {
            Host.tapText(settings, R.string.vs_str_sns_wechat);
            Host.waitFor(() -> !ShadowLog.getLogsForTag("SnsShare").isEmpty());
        }
        // The first entry logged under SnsShare holds the shared content, which must contain the
        // app-share title.
        String shared = ShadowLog.getLogsForTag("SnsShare").get(0).msg;
        assertTrue(shared, shared.contains(settings.getString(R.string.camdy_str_share_app_title)));
    }

    /** A share service's client must be on the phone; Weibo signs in first and lets the user edit the text. */
    @Test
    public void aMissingClientIsToldAndWeiboSignsInFirstAndAsksForTheText() {
        // No client package is installed in this test, so the WeChat entry must fail.
        String uid = AppUser.signUp(Accounts.newPhone());
        VideoShowActivity show = Watch.openTopicFromHome(uid, topicId, topicTitle);
        show.findViewById(R.id.btn_share).performClick();
        Host.settle();

        String noWeChat = show.getString(R.string.jallarix_str_studio_msg_no_weixin_client);
        Host.tapText(show, R.string.vs_str_sns_wechat);
        Host.waitFor(() -> noWeChat.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(noWeChat, ShadowToast.getTextOfLatestToast());
        // A failed share must leave the server's count at 0.
        assertEquals(0, author.video(video).get("shareCount").getAsInt());

        Host.tapText(show, R.string.jallarix_str_studio_sns_app_sina_weibo);
        // Weibo signs in before its text dialog appears. The test waits until the latest dialog is
        // a MaterialDialog with an input field, meaning the text can now be edited.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText() != null);
        MaterialDialog text = (MaterialDialog) ShadowDialog.getLatestDialog();
        text.getInputEditText().setText("watch this");
        text.getActionButton(DialogAction.POSITIVE).performClick();
        Host.waitFor(() -> author.video(video).get("shareCount").getAsInt() > 0);
        assertEquals(1, author.video(video).get("shareCount").getAsInt());
        // Whatever the user typed, the logged share must still contain the video's URL.
        assertTrue(ShadowLog.getLogsForTag("SnsShare").get(0).msg.contains(show.mCurrentVideo.getUrl()));
    }

    /**
     * Depth-first search: returns the view itself if it is a Toolbar, else the first Toolbar found
     * among its children in order, else null.
     */
    private static Toolbar toolbarIn(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Toolbar found = toolbarIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
