package com.dordeno.camdy.page.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordeno.camdy.Host;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.others.OthersActivity;
import com.dordeno.camdy.widget.ExToolbar;

import org.junit.BeforeClass;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    /** A opens B's page, taps chat, sends a text with an emoji; B logs in and finds it and answers. */
    @Test
    public void friendsSendAndReceiveTextAndEmoji() {
        Accounts.connect();
        Accounts amy = Accounts.signUp("Amy");
        Accounts ben = Accounts.signUp("Ben").logIn();
        amy.switchTo();

        ChatActivity chat = openChatFromProfile(ben);
        assertEquals(ben.nickname, ((TextView) chat.findViewById(R.id.text_view_title)).getText().toString());
        ((TextView) chat.findViewById(R.id.chat_input_edit)).setText("hello ");
        String emoji = tapEmoji(chat, 3);
        chat.findViewById(R.id.chat_send_button).performClick();
        Host.settle();
        assertEquals("hello " + emoji, lastText(chat));
        assertEquals("", ((TextView) chat.findViewById(R.id.chat_input_edit)).getText().toString());

        ben.switchTo();
        ChatActivity benChat = openChatFromProfile(amy);
        assertEquals("hello " + emoji, lastText(benChat));
        send(benChat, "hi Amy");
        assertEquals("hi Amy", lastText(benChat));

        amy.switchTo();
        assertEquals("hi Amy", lastText(openChatFromProfile(ben)));
    }

    /** As a user opens a chat: the other's page, the chat item of its toolbar, then the chat screen. */
    static ChatActivity openChatFromProfile(Accounts other) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OthersActivity.class)
                .putExtra("intent_extra_key_user_id", other.id);
        OthersActivity page = Robolectric.buildActivity(OthersActivity.class, intent).setup().get();
        Host.settle();
        Accounts.pause();
        ExToolbar toolbar = (ExToolbar) page.findViewById(R.id.tool_bar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_home_personal, 0));
        Host.settle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
        Host.settle();
        return chat;
    }

    /** Opens the emoji panel and taps the emoji at the position of its first page; answers the emoji. */
    static String tapEmoji(ChatActivity chat, int position) {
        chat.findViewById(R.id.chat_expression_button).performClick();
        Host.advance(Duration.ofMillis(300));
        View panel = chat.findViewById(R.id.chat_expression_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        GridView grid = find(panel, GridView.class);
        View cell = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(cell, position, position);
        return ((TextView) cell).getText().toString();
    }

    static <T extends View> T find(View view, Class<T> cls) {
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

    static void send(ChatActivity chat, String text) {
        ((TextView) chat.findViewById(R.id.chat_input_edit)).setText(text);
        chat.findViewById(R.id.chat_send_button).performClick();
        Host.settle();
    }

    /** The text in the last row of the chat, as the list shows it. */
    static String lastText(ChatActivity chat) {
        ListView list = (ListView) chat.findViewById(R.id.chat_list_view);
        int last = list.getAdapter().getCount() - 1;
        View row = list.getAdapter().getView(last, null, list);
        return ((TextView) row.findViewById(R.id.chat_content_text)).getText().toString();
    }
}
