/*
 * Robolectric tests of the search screen, run against the test server that Host.server() provides.
 * Each test creates topics under keywords made unique with System.nanoTime(), so only the topic it
 * made can match. The tests open the search screen from MainActivity's search button and type
 * through the shared search helper. They then read the topic list, the history list and the
 * no-result layout by their visibility and rendered texts. The first test checks that a keyword is
 * kept in the history, can be searched again from it, and can be cleared; the second covers the
 * empty and the unmatched keyword.
 */
package com.dordeno.camdy.page.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dordeno.camdy.Host;
import com.dordeno.camdy.MainActivity;
import com.dordeno.camdy.Person;
import com.dordeno.camdy.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void searchFindsTopicsAndKeepsAndClearsTheHistory() throws Exception {
        // The nanoTime suffix keeps the key unique, so no topic left on the server by an earlier
        // run can match it.
        String key = "Lookup" + System.nanoTime();
        Person.signUp("maker" + System.nanoTime()).createTopic(3, "A " + key + " day");

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Host.settle();
        Activity search = Host.nextScreen(main, R.id.search_layout);
        // The search is typed in lowercase while the topic title is mixed case, so the assertion
        // below expects a case-insensitive match.
        search(search, key.toLowerCase());
        String shown = Host.texts(search.findViewById(R.id.topic_list_view));
        // The shown text is the assertion message, so a failure prints everything the list
        // rendered.
        assertTrue(shown, shown.startsWith("[相关话题] [0] [A " + key + " day]"));

        // the next search screen offers the keyword again; tapping it searches
        search = Host.nextScreen(main, R.id.search_layout);
        View history = search.findViewById(R.id.history_list_view);
        // Exact equality allows one keyword row only, stored in lowercase as it was typed,
        // followed by the clear row.
        assertEquals("[" + key.toLowerCase() + "] [清除搜索记录]", Host.texts(history));
        ((View) search.findViewById(R.id.text_view_key).getParent()).performClick();
        Host.settle();
        assertTrue(Host.texts(search.findViewById(R.id.topic_list_view)).contains("[A " + key + " day]"));

        search = Host.nextScreen(main, R.id.search_layout);
        history = search.findViewById(R.id.history_list_view);
        // Tapping the clear row's label must empty the history; the same history view is then read
        // again after the request settles.
        Host.tapText(history, "清除搜索记录");
        Host.settle();
        assertEquals("", Host.texts(history));
    }

    @Test
    public void emptyKeywordSendsNothingAndUnknownOneShowsNoResultWithRetry() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Host.settle();
        Activity search = Host.nextScreen(main, R.id.search_layout);

        // an empty keyword asks the server nothing (no results come), yet the history keeps it: an empty row
        search(search, "");
        assertEquals(View.VISIBLE, search.findViewById(R.id.history_list_view).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.topic_list_view).getVisibility());
        search = Host.nextScreen(main, R.id.search_layout);
        RecyclerView history = (RecyclerView) search.findViewById(R.id.history_list_view);
        // After only the empty search the adapter holds three items; deleting that row below
        // brings the count from 3 to 2.
        assertEquals(3, history.getAdapter().getItemCount());
        assertEquals("", ((TextView) search.findViewById(R.id.text_view_key)).getText().toString());
        search.findViewById(R.id.btn_del).performClick();
        Host.settle();
        assertEquals(2, history.getAdapter().getItemCount());

        // No topic has this title yet, so the search must show the no-result layout rather than
        // the list.
        String unknown = "nothing" + System.nanoTime();
        search(search, unknown);
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_result_layout).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.topic_list_view).getVisibility());

        // the topic appears; retrying the same keyword finds it
        Person.signUp("maker" + System.nanoTime()).createTopic(3, unknown);
        // Retry repeats the same keyword, so it now finds the topic just created.
        search.findViewById(R.id.btn_retry).performClick();
        Host.settle();
        assertEquals(View.GONE, search.findViewById(R.id.no_result_layout).getVisibility());
        assertTrue(Host.texts(search.findViewById(R.id.topic_list_view)).contains("[" + unknown + "]"));
    }

    /** Types the keyword and presses the keyboard's search key. */
    static void search(Activity search, String keyword) {
        // The keyword is set straight on the field; no key events are typed.
        EditText edit = (EditText) search.findViewById(R.id.edit_text);
        edit.setText(keyword);
        // Firing IME_ACTION_SEARCH on the field plays the keyboard's search key, which starts the
        // search.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Settling lets the search request and its UI update finish before the caller reads the
        // lists.
        Host.settle();
    }
}
