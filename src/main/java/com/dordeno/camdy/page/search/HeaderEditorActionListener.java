/*
 * Turns the search key on the header's soft keyboard into a search: the search field's current
 * text goes to the header's listener, if one is set, and then the keyboard is hidden.
 */
package com.dordeno.camdy.page.search;

import android.view.KeyEvent;
import android.widget.TextView;

class HeaderEditorActionListener
        implements TextView.OnEditorActionListener
{
    HeaderEditorActionListener(SearchActivityHeader searchactivityheader)
    {
        super();
        header = searchactivityheader;
    }

    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        // 3 is the value of EditorInfo.IME_ACTION_SEARCH, so other editor actions are ignored.
        // Returning false leaves the default handling in place.
        if(i == 3)
        {
            if(header.listener != null)
                header.listener.onSearchClicked(header.searchEditText.getText().toString());
            header.hideSoftKeyboard();
        }
        return false;
    }

    final SearchActivityHeader header;
}
