package com.dordeno.camdy.page.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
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
        send(chat, "hello \uD83D\uDE00");
        assertEquals("hello \uD83D\uDE00", lastText(chat));

        ben.switchTo();
        ChatActivity benChat = openChatFromProfile(amy);
        assertEquals("hello \uD83D\uDE00", lastText(benChat));
        send(benChat, "hi Amy");
        assertEquals("hi Amy", lastText(benChat));
    }

    /** As a user opens a chat: the other's page, the chat item of its toolbar, then the chat screen. */
    static ChatActivity openChatFromProfile(Accounts other) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OthersActivity.class)
                .putExtra("intent_extra_key_user_id", other.id);
        OthersActivity page = Robolectric.buildActivity(OthersActivity.class, intent).setup().get();
        Host.settle();
        Host.advance(Duration.ofSeconds(2));
        System.out.println("DBG im=" + com.easemob.chat.EMChatManager.getInstance().getCurrentUser() + " logined="
            + com.dordeno.jallarix.common.AppPreferencesSetting.getInstance().getAppSettingBoolean("im_logined", false)
            + " user=" + com.dordeno.jallarix.common.AppPreferencesSetting.getInstance().getAppSettingStr("im_username", "?")
            + " studio=" + com.dordeno.jallarix.studio.UserInfoMgr.getInstance().getStudioUID(page) + " other=" + other.id);
        ExToolbar toolbar = (ExToolbar) page.findViewById(R.id.tool_bar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_home_personal, 0));
        Host.settle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
        Host.settle();
        return chat;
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
