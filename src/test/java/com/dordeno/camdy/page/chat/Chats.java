package com.dordeno.camdy.page.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordeno.camdy.Host;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.others.OthersActivity;
import com.dordeno.camdy.widget.ExToolbar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * What a person does on the chat screen, and how to get there, for the tests of the chat and friend screens.
 */
public final class Chats {

    private Chats() {
    }

    /** The other's page, the chat item of its toolbar, then the chat screen the app opens. */
    public static ChatActivity openFromProfile(ChatAccounts other) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OthersActivity.class)
                .putExtra("intent_extra_key_user_id", other.id);
        OthersActivity page = Robolectric.buildActivity(OthersActivity.class, intent).setup().get();
        Host.settle();
        ChatAccounts.pause();
        ExToolbar toolbar = (ExToolbar) page.findViewById(R.id.tool_bar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_home_personal, 0));
        Host.settle();
        return open(page);
    }

    /** The chat screen the activity started. */
    public static ChatActivity open(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
        Host.settle();
        return chat;
    }

    /** Types into the input as a person does: the cursor stays at the end. */
    public static void type(ChatActivity chat, String text) {
        EditText input = (EditText) chat.findViewById(R.id.chat_input_edit);
        input.setText(text);
        input.setSelection(input.length());
    }

    public static void send(ChatActivity chat, String text) {
        type(chat, text);
        chat.findViewById(R.id.chat_send_button).performClick();
        Host.settle();
    }

    /** Opens the emoji panel and taps the emoji at the position of its first page; answers the emoji. */
    public static String tapEmoji(ChatActivity chat, int position) {
        chat.findViewById(R.id.chat_expression_button).performClick();
        Host.advance(Duration.ofMillis(300));
        View panel = chat.findViewById(R.id.chat_expression_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        GridView grid = Host.find(panel, GridView.class);
        View cell = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(cell, position, position);
        return ((TextView) cell).getText().toString();
    }

    /** The texts of the chat's rows, oldest first, as the list shows them. */
    public static String messages(ChatActivity chat) {
        ListView list = (ListView) chat.findViewById(R.id.chat_list_view);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.append(i == 0 ? "" : "|").append(((TextView) row.findViewById(R.id.chat_content_text)).getText());
        }
        return out.toString();
    }

    /** Taps the toolbar's more item; answers the menu it pops up. */
    public static View moreMenu(ChatActivity chat) {
        ExToolbar toolbar = (ExToolbar) chat.findViewById(R.id.tool_bar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_more_item, 0));
        assertTrue(chat.popupMenu.isShowing());
        return chat.popupMenu.getContentView();
    }

    /** Taps an item of the more menu. */
    public static void tapMenu(ChatActivity chat, int itemId) {
        View item = moreMenu(chat).findViewById(itemId);
        assertEquals(View.VISIBLE, item.getVisibility());
        Host.advance(Duration.ofSeconds(1));
        item.performClick();
        Host.settle();
    }
}
