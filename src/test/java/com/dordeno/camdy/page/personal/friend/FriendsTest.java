/*
 * Exercises the friend and message screens (contacts, friend requests, the block list,
 * conversations and official messages) against the test server. Accounts come from ChatAccounts
 * and Person, and the test switches between them to act as each side. A screen is built by
 * Robolectric either from a fresh intent (open) or from the intent the previous screen started
 * (next), and Host.settle follows so queued work runs. ListView rows are read by asking the
 * adapter for a new view per position, so rows off screen count too; RecyclerView rows are read
 * from its laid-out children. The helpers join the rows with "|" so each test compares one whole
 * string.
 */
package com.dordeno.camdy.page.personal.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordeno.camdy.Host;
import com.dordeno.camdy.Person;
import com.dordeno.camdy.R;
import com.dordeno.camdy.component.event.GetOfficialMsgEvent;
import com.dordeno.camdy.data.friend.OfficialMsg;
import com.dordeno.camdy.page.chat.ChatAccounts;
import com.dordeno.camdy.page.chat.ChatActivity;
import com.dordeno.camdy.page.chat.Chats;
import com.dordeno.camdy.widget.BladeView;
import com.dordeno.socialframework.productservice.friend.FriendIntentMgr;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @BeforeClass
    public static void startServer() {
        // The server is started once, before any test.
        Host.server();
    }

    /** Max's contacts: the add and block-list rows, then the friends under their initials, A-Z; a friend's row opens a chat. */
    @Test
    public void contactsListFriendsUnderTheirInitials() {
        ChatAccounts.connect();
        ChatAccounts max = ChatAccounts.signUp("Max");
        // logIn and switchTo make that account the app's signed-in user, so each request goes out
        // as its sender and Max accepts both after switching back.
        ChatAccounts zed = ChatAccounts.signUp("Zed").logIn();
        zed.ask(max);
        ChatAccounts bob = ChatAccounts.signUp("bob").switchTo();
        bob.ask(max);
        max.switchTo().accept(zed);
        max.accept(bob);
        // friends whose names start with no letter, under "#" after Z, newest first as the server lists them: more
        // rows than the screen holds
        StringBuilder others = new StringBuilder();
        // These seven friends' names start with a digit, so they fall under "#". insert(0) builds
        // them in reverse: after i=2 the string is "|2… |1…", and at i=7 the row "|# 7…" is placed
        // first, because that row heads the section.
        for (int i = 1; i <= 7; i++) {
            Person other = Person.signUp(i + bob.nickname);
            other.befriend(Person.signedIn(max.id));
            others.insert(0, (i == 7 ? "|# " : "|") + other.nickname);
        }

        ContactActivity contacts = open(ContactActivity.class);
        Application app = RuntimeEnvironment.getApplication();
        // The expected order is the add row, the block-list row, "B" for bob (the lower-case name
        // still goes under B), "Z" for Zed, then the "#" group.
        assertEquals(app.getString(R.string.vs_str_friend_contact_add) + "|"
                + app.getString(R.string.vs_str_friend_contact_blocklist) + "|B " + bob.nickname + "|Z " + zed.nickname
                + others, contactRows(contacts));

        // the finger on Z scrolls the list to Z's section
        BladeView letters = (BladeView) contacts.findViewById(R.id.mLetterListView);
        // The touch lands in the middle of the 26th of 27 equal bands of the view's height, the
        // band the test takes for Z.
        float z = letters.getHeight() * 25.5f / 27;
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, z, 0));
        Host.advance(Duration.ofSeconds(1));
        // Position 3 is Zed's row, after the add row, the block-list row and bob's row.
        assertEquals(3, contacts.mListView.getFirstVisiblePosition());

        // Row 2 is bob's; tapping it opens the popup whose chat item leads to the chat with bob.
        tapRow(contacts.mListView, 2);
        assertTrue(contacts.popupWindow.isShowing());
        ChatAccounts.pause();
        contacts.popupWindow.getContentView().findViewById(R.id.menu_chat).performClick();
        Host.settle();
        ChatActivity chat = Chats.open(contacts);
        assertEquals(bob.nickname, ((TextView) chat.findViewById(R.id.text_view_title)).getText().toString());
    }

    /**
     * Requests sent from the chat reach Kim: the contacts ask the server and the add row counts them; on the
     * new-friend list one is passed (the count drops by one, its sender joins the contacts) and one is ignored
     * (it is gone).
     */
    @Test
    public void newFriendRequestsArePassedOrIgnored() {
        ChatAccounts.connect();
        Application app = RuntimeEnvironment.getApplication();
        ChatAccounts kim = ChatAccounts.signUp("Kim");
        ChatAccounts lee = ChatAccounts.signUp("Lee").logIn();
        ChatActivity chat = Chats.openFromProfile(kim);
        Chats.tapMenu(chat, R.id.menu_add);
        Host.confirm("I am Lee");
        ChatAccounts joe = ChatAccounts.signUp("Joe").switchTo();
        chat = Chats.openFromProfile(kim);
        Chats.tapMenu(chat, R.id.menu_add);
        // Each confirm enters the request message into the dialog and sends it, so Kim gets two
        // requests.
        Host.confirm("I am Joe");

        kim.switchTo();
        ContactActivity contacts = open(ContactActivity.class);
        View addRow = row(contacts.mListView, 0);
        // The add row's counter shows the two pending requests.
        assertEquals("2", ((TextView) addRow.findViewById(R.id.newMsgFlag)).getText().toString());

        tapRow(contacts.mListView, 0);
        NewFriendRequestActivity requests = next(contacts, NewFriendRequestActivity.class);
        RecyclerView list = (RecyclerView) requests.findViewById(R.id.recycler_view);
        // The requests are listed newest first, so Joe's comes before Lee's.
        assertEquals(joe.nickname + ": I am Joe|" + lee.nickname + ": I am Lee", requestRows(list));

        // Child 1 is Lee's request; passing it changes its label and disables the button, and a
        // freshly opened contacts screen counts one fewer request.
        TextView pass = (TextView) list.getChildAt(1).findViewById(R.id.tv_status);
        pass.performClick();
        Host.settle();
        assertEquals(app.getString(R.string.vs_str_com_add_friend_status_passed), pass.getText().toString());
        assertFalse(pass.isEnabled());
        View addRowNow = row(open(ContactActivity.class).mListView, 0);
        assertEquals("1", ((TextView) addRowNow.findViewById(R.id.newMsgFlag)).getText().toString());
        // Child 0 is Joe's request, and ignoring it removes it from the list.
        list.getChildAt(0).findViewById(R.id.tv_ignore).performClick();
        Host.settle();
        assertEquals(lee.nickname + ": I am Lee", requestRows(list));

        contacts = open(ContactActivity.class);
        assertEquals("L " + lee.nickname, contactRows(contacts).split("\\|")[2]);
        // The three rows are the add row, the block-list row and Lee; with no requests left, the
        // add row's counter is gone.
        assertEquals(3, contacts.mListView.getAdapter().getCount());
        assertEquals(View.GONE, row(contacts.mListView, 0).findViewById(R.id.newMsgFlag).getVisibility());
    }

    /** The block list (contacts' second row) shows whom Ivy blocked; a long press and OK unblocks one. */
    @Test
    public void blockListUnblocks() {
        ChatAccounts.connect();
        Application app = RuntimeEnvironment.getApplication();
        ChatAccounts ann = ChatAccounts.signUp("Ann");
        ChatAccounts roy = ChatAccounts.signUp("Roy");
        ChatAccounts.signUp("Ivy").logIn();
        FriendIntentMgr.blockFriend(app, ann.id, "0", null);
        FriendIntentMgr.blockFriend(app, roy.id, "0", null);
        // Settling runs the two block requests before the block list is opened.
        Host.settle();

        ContactActivity contacts = open(ContactActivity.class);
        tapRow(contacts.mListView, 1);
        BlockListActivity blocked = next(contacts, BlockListActivity.class);
        ListView list = blocked.pullToRefreshListView.getRefreshableView();
        assertEquals(ann.nickname + "|" + roy.nickname, names(list, R.id.tv_friend_name));

        // The first blocked friend comes right after the header views, and it is passed as both
        // position and id.
        int annRow = list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, annRow), annRow, annRow);
        // The confirmation is accepted without entering any text, which unblocks Ann.
        Host.confirm(null);
        assertEquals(app.getString(R.string.camdy_str_unblock_success), ShadowToast.getTextOfLatestToast());
        assertEquals(roy.nickname, names(list, R.id.tv_friend_name));

        // Reopening the screen shows that the unblock reached the server and not only the list on
        // screen.
        blocked = open(BlockListActivity.class);
        assertEquals(roy.nickname, names(blocked.pullToRefreshListView.getRefreshableView(), R.id.tv_friend_name));
    }

    /** The message list's first row is the official account; it opens the official messages, newest first. */
    @Test
    public void officialMessagesOpenFromTheMessageList() {
        ChatAccounts.connect();
        ChatAccounts.signUp("Sue").logIn();
        MessageActivity messages = open(MessageActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.list_view_conversation);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.jallarix_str_community_offical_nickname),
                ((TextView) row(list, 0).findViewById(R.id.conversation_name_text)).getText().toString());

        tapRow(list, 0);
        OfficialMsgListActivity official = next(messages, OfficialMsgListActivity.class);
        Host.advance(Duration.ofMillis(500));
        // The official messages come from the server, newest first.
        assertEquals("Dance challenge|Welcome",
                names(official.pullToRefreshListView.getRefreshableView(), R.id.conversation_name_text));
    }

    /** A later page of official messages (after a pull-up) scrolls the list to where its messages begin. */
    @Test
    public void laterOfficialPageScrollsToItsFirstMessage() {
        ChatAccounts.connect();
        ChatAccounts.signUp("Wes").logIn();
        OfficialMsgListActivity official = open(OfficialMsgListActivity.class);
        Host.advance(Duration.ofMillis(500));
        // The events are fed straight to the handler: first ids 40 to 21, then, with page set to
        // 2, the next page of ids 20 to 1. With the list at 40 rows, a last visible position of 20
        // or more means it scrolled to the new page; the assertion message shows the range if it
        // did not.
        official.onEventMainThread(new GetOfficialMsgEvent(true, officialPage(40, 20)));
        official.page = 2;
        official.onEventMainThread(new GetOfficialMsgEvent(false, officialPage(20, 20)));
        Host.advance(Duration.ofSeconds(2));
        ListView list = official.pullToRefreshListView.getRefreshableView();
        assertTrue(list.getFirstVisiblePosition() + "-" + list.getLastVisiblePosition() + "/" + list.getCount(),
                list.getLastVisiblePosition() >= 20);
    }

    /** count messages, newest first, with ids and times from top down. */
    private static List<OfficialMsg> officialPage(int top, int count) {
        List<OfficialMsg> page = new ArrayList<>();
        // For example, officialPage(40, 20) gives ids 40 down to 21, each published at id × 1000
        // ms, so the times fall as the ids do.
        for (int id = top; id > top - count; id--) {
            OfficialMsg msg = new OfficialMsg();
            msg.setId(id);
            msg.setTitle("News " + id);
            msg.setPublishTime(id * 1000L);
            page.add(msg);
        }
        return page;
    }

    /**
     * Val writes to Tom and Uma: the message list shows both conversations with their last message, the
     * latest first; a long press deletes one, a tap opens the other. Tom finds Val's message there, unread.
     */
    @Test
    public void conversationListShowsLastMessagesAndDeletesOne() {
        ChatAccounts.connect();
        ChatAccounts tom = ChatAccounts.signUp("Tom");
        ChatAccounts uma = ChatAccounts.signUp("Uma");
        ChatAccounts val = ChatAccounts.signUp("Val").logIn();
        Chats.send(Chats.openFromProfile(tom), "to Tom");
        // Advancing a second makes Uma's messages later than Tom's, so her conversation is listed
        // first.
        Host.advance(Duration.ofSeconds(1));
        ChatActivity chat = Chats.openFromProfile(uma);
        Chats.send(chat, "first");
        Chats.send(chat, "to Uma");

        MessageActivity messages = open(MessageActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.list_view_conversation);
        assertEquals(uma.nickname + ": to Uma|" + tom.nickname + ": to Tom", conversations(list));

        // Row 1 is the first conversation after the official row, which is Uma's; after the long
        // press only Tom's is left, now at row 1.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 1);
        assertEquals(tom.nickname + ": to Tom", conversations(list));
        tapRow(list, 1);
        Intent open = shadowOf(messages).getNextStartedActivity();
        assertEquals(tom.id, open.getStringExtra("userId"));
        assertEquals(tom.nickname, open.getStringExtra("userName"));

        tom.switchTo();
        messages = open(MessageActivity.class);
        list = (ListView) messages.findViewById(R.id.list_view_conversation);
        assertEquals(val.nickname + ": to Tom", conversations(list));
        // On Tom's side Val's message must show as unread.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.unread_msg_number).getVisibility());
    }

    /** A screen opened the way the app's callers open it. */
    static <T extends Activity> T open(Class<T> cls) {
        return open(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        Class<T> cls;
        try {
            // The class is taken from the intent's component, so callers pass only an intent; the
            // cast to T is unchecked.
            cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // setup runs the activity through create, start and resume, and settling then lets its
        // queued loads finish.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Host.settle();
        return activity;
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started intent must name the expected class before a screen is built from it.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Host.settle();
        return activity;
    }

    static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // Passing no view to recycle makes the adapter inflate a new row, which works for any
        // position, on screen or not.
        return adapter.getView(position, null, list);
    }

    static void tapRow(ListView list, int position) {
        // Like a real tap, this goes through the list's item-click listener with the row, its
        // position and the adapter's id.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        Host.settle();
    }

    /** Each row: its letter (when it heads a section) and the name. */
    static String contactRows(ContactActivity contacts) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < contacts.mListView.getAdapter().getCount(); i++) {
            View row = row(contacts.mListView, i);
            TextView group = (TextView) row.findViewById(R.id.tv_friend_group);
            // A letter is written only when the row's group label is visible, that is, when the
            // row heads a section: "B bob…".
            out.append(i == 0 ? "" : "|").append(group.getVisibility() == View.VISIBLE ? group.getText() + " " : "")
                    .append(((TextView) row.findViewById(R.id.tv_friend_name)).getText());
        }
        return out.toString();
    }

    static String names(ListView list, int textId) {
        StringBuilder out = new StringBuilder();
        // Header and footer positions are skipped, so only data rows are joined.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            out.append(out.length() == 0 ? "" : "|").append(((TextView) row(list, i).findViewById(textId)).getText());
        }
        return out.toString();
    }

    /** The conversation rows (after the official one): name and last message. */
    static String conversations(ListView list) {
        StringBuilder out = new StringBuilder();
        // The loop starts at 1 to skip the official account's row.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            out.append(out.length() == 0 ? "" : "|")
                    .append(((TextView) row.findViewById(R.id.conversation_name_text)).getText()).append(": ")
                    .append(((TextView) row.findViewById(R.id.conversation_last_message_text)).getText());
        }
        return out.toString();
    }

    static String requestRows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        // Only laid-out children are read, so rows scrolled off screen are not included.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.append(i == 0 ? "" : "|").append(((TextView) row.findViewById(R.id.tv_name)).getText()).append(": ")
                    .append(((TextView) row.findViewById(R.id.tv_message)).getText());
        }
        return out.toString();
    }
}
