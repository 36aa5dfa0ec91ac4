/*
 * Passes a click on one history row's delete button to the adapter's item listener as
 * onBtnDelClicked with that row's key. The adapter makes a new instance on every bind, so the
 * captured entry is the one shown when the row was last bound. The listener itself is read at
 * click time.
 */
package com.dordeno.camdy.page.search;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.data.search.SearchHistoryDataCenter;

class HistoryDeleteClickListener
        implements android.view.View.OnClickListener
{
    HistoryDeleteClickListener(SearchHistoryListAdapter searchhistorylistadapter, SearchHistoryDataCenter.SearchHistoryInfo searchhistoryinfo)
    {
        super();
        adapter = searchhistorylistadapter;
        info = searchhistoryinfo;
    }

    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if(adapter.itemListener != null)
            adapter.itemListener.onBtnDelClicked(info.key);
        NBSEventTraceEngine.onClickEventExit();
    }

    final SearchHistoryDataCenter.SearchHistoryInfo info;
    final SearchHistoryListAdapter adapter;
}
