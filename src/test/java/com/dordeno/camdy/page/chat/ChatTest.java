/*
 * Drives the chat screen end to end through the ChatAccounts and Chats helpers, against the server
 * that Host starts once for the class. Each test first resets the IM client, then signs up fresh
 * accounts. Only one account is logged in at a time, so a test changes sides by logging out on the
 * settings screen and logging the other account in. Checks read the screen's views, toasts and
 * dialogs, or friend data the test fetches from the server into FriendDataCenter.
 */
package com.dordeno.camdy.page.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dordeno.camdy.Host;
import com.dordeno.camdy.R;
import com.dordeno.camdy.data.friend.FriendDataCenter;
import com.dordeno.socialframework.productservice.friend.FriendIntentMgr;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Runs once before any test; every account signed up below lives on this server.
     */
    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /** Amy opens Ben's page, taps chat, sends a text with an emoji; Ben logs in, finds it and answers. */
    @Test
    public void sendAndReceiveTextAndEmoji() {
        // Must come before any log-in, because Robolectric keeps the IM client from the previous
        // test in the same JVM.
        ChatAccounts.connect();
        ChatAccounts amy = ChatAccounts.signUp("Amy");
        // Ben logs in first so that Amy's switchTo, which logs out before it logs in, has a
        // session to end.
        ChatAccounts ben = ChatAccounts.signUp("Ben").logIn();
        amy.switchTo();

        // This goes through Ben's page and its toolbar chat item, with a pause first so that the
        // IM login success isn't dropped.
        ChatActivity chat = Chats.openFromProfile(ben);
        assertEquals(ben.nickname, ((TextView) chat.findViewById(R.id.text_view_title)).getText().toString());
        Chats.type(chat, "hello ");
        String emoji = Chats.tapEmoji(chat, 3);
        chat.findViewById(R.id.chat_send_button).performClick();
        Host.settle();
        // messages joins rows with "|", so a single sent row gives its text with no separator.
        assertEquals("hello " + emoji, Chats.messages(chat));
        assertEquals("", ((TextView) chat.findViewById(R.id.chat_input_edit)).getText().toString());

        // Ben sees Amy's message only after he logs in; his chat is opened from Amy's page.
        ben.switchTo();
        ChatActivity benChat = Chats.openFromProfile(amy);
        assertEquals("hello " + emoji, Chats.messages(benChat));
        Chats.send(benChat, "hi Amy");

        amy.switchTo();
        // Rows are listed oldest first, so Amy's text comes before Ben's answer.
        assertEquals("hello " + emoji + "|hi Amy", Chats.messages(Chats.openFromProfile(ben)));
    }

    /** The more menu: a stranger is asked to be a friend; a friend is deleted, blocked and reported. */
    @Test
    public void moreMenuAddsDeletesBlocksAndReports() {
        ChatAccounts.connect();
        Application app = RuntimeEnvironment.getApplication();
        ChatAccounts cat = ChatAccounts.signUp("Cat");
        // Dan is logged in and Cat is not his friend yet, so the menu hides delete and shows add.
        ChatAccounts dan = ChatAccounts.signUp("Dan").logIn();

        ChatActivity chat = Chats.openFromProfile(cat);
        assertEquals(View.GONE, Chats.moreMenu(chat).findViewById(R.id.menu_delete).getVisibility());
        Chats.tapMenu(chat, R.id.menu_add);
        Host.confirm("I am Dan");

        cat.switchTo();
        FriendIntentMgr.requestList(app, null, "100", null);
        Host.settle();
        // Cat is a fresh account, so the request at index 0 is taken to be Dan's; the assert below
        // checks its name and message.
        FriendDataCenter.NewFriendInfo request = FriendDataCenter.getInstance().getNewFriendMessages(app).get(0);
        assertEquals(dan.nickname + ": I am Dan", request.fromUserName + ": " + request.message);
        cat.accept(dan);

        chat = Chats.openFromProfile(dan);
        assertEquals(View.GONE, Chats.moreMenu(chat).findViewById(R.id.menu_add).getVisibility());
        // Now that they are friends, tapMenu requires the delete item to be visible.
        Chats.tapMenu(chat, R.id.menu_delete);
        Host.confirm(null);
        assertEquals(app.getString(R.string.camdy_str_delete_friend_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, Chats.moreMenu(chat).findViewById(R.id.menu_add).getVisibility());

        Chats.tapMenu(chat, R.id.menu_blacklist);
        Host.confirm(null);
        assertEquals(app.getString(R.string.camdy_str_block_success), ShadowToast.getTextOfLatestToast());
        // The block list is loaded for Cat's id; its first entry must be Dan, the only account
        // blocked here.
        FriendIntentMgr.getBlockList(app, cat.id, null);
        Host.settle();
        assertEquals(dan.nickname, FriendDataCenter.getInstance().getBlockList(app).get(0).userName);

        Chats.tapMenu(chat, R.id.menu_report);
        Host.confirm(null);
        assertEquals(app.getString(R.string.camdy_str_report_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The rules the chat screen rests on: an empty message is not sent (the send button is off and a tap
     * sends nothing); one who takes messages from friends only can't be written to by a stranger, nor asked
     * to be a friend by one who takes no requests; with no IM session the screen closes.
     */
    @Test
    public void emptyMessagesPrivacySettingsAndNoSession() {
        ChatAccounts.connect();
        Application app = RuntimeEnvironment.getApplication();
        ChatAccounts fay = ChatAccounts.signUp("Fay");
        ChatAccounts eve = ChatAccounts.signUp("Eve").logIn();
        Map<String, String> privacy = new HashMap<>();
        privacy.put("friendmsgsetting", "2");
        privacy.put("friendaddsetting", "2");
        // Eve stores these settings while she is logged in, before Fay opens a chat with her.
        FriendIntentMgr.updateUserExtend(app, privacy, null);
        Host.settle();

        fay.switchTo();
        ChatActivity chat = Chats.openFromProfile(eve);
        View send = chat.findViewById(R.id.chat_send_button);
        TextView input = (TextView) chat.findViewById(R.id.chat_input_edit);
        // On empty input the button is disabled, and a click on it leaves the list empty.
        assertFalse(send.isEnabled());
        send.performClick();
        Host.settle();
        assertEquals("", Chats.messages(chat));
        Chats.type(chat, "x");
        assertTrue(send.isEnabled());
        Chats.type(chat, "");
        assertFalse(send.isEnabled());

        // Fay is not Eve's friend, so the input is disabled and shows the friends-only hint.
        assertFalse(input.isEnabled());
        assertEquals(app.getString(R.string.camdy_str_chat_friends_only), input.getHint().toString());
        // This clears earlier dialogs, so a null latest dialog proves that the add item opened
        // none.
        ShadowDialog.reset();
        Chats.tapMenu(chat, R.id.menu_add);
        assertEquals(app.getString(R.string.camdy_str_add_friend_not_allowed), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        ChatAccounts.logOut();
        // With nobody logged in, a chat screen built straight from the extras finishes at once and
        // shows the failure toast.
        ChatActivity closed = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)
                .putExtra("userId", eve.id).putExtra("userName", eve.nickname)).setup().get();
        assertTrue(closed.isFinishing());
        assertEquals(app.getString(R.string.camdy_str_operation_failed), ShadowToast.getTextOfLatestToast());
    }
}
