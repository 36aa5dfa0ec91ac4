/*
 * Handles clicks on a SearchActivityHeader's cancel and clear-key buttons by comparing the clicked
 * view with the header's own fields. A cancel click goes to the header's listener when one is set,
 * and a clear-key click empties the search field directly.
 */
package com.dordeno.camdy.page.search;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class HeaderClickListener
        implements View.OnClickListener
{
    HeaderClickListener(SearchActivityHeader searchactivityheader)
    {
        super();
        header = searchactivityheader;
    }

    public void onClick(View view)
    {
        // The enter and exit trace calls wrap every click, including clicks on views that match
        // neither button.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if(view.equals(header.cancelButton))
        {
            if(header.listener != null)
                header.listener.onBtnCancelClicked();
        } else
        if(view.equals(header.clearKeyButton))
            header.searchEditText.setText("");
        NBSEventTraceEngine.onClickEventExit();
    }

    final SearchActivityHeader header;
}
