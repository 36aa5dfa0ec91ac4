/*
 * Passes a tap on a whole history row to the adapter's item listener as onItemClicked with the key
 * captured at bind time. When the adapter has no item listener, nothing happens.
 */
package com.dordeno.camdy.page.search;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.data.search.SearchHistoryDataCenter;

class HistoryItemClickListener
        implements android.view.View.OnClickListener
{
    HistoryItemClickListener(SearchHistoryListAdapter searchhistorylistadapter, SearchHistoryDataCenter.SearchHistoryInfo searchhistoryinfo)
    {
        super();
        adapter = searchhistorylistadapter;
        info = searchhistoryinfo;
    }

    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if(adapter.itemListener != null)
            adapter.itemListener.onItemClicked(info.key);
        NBSEventTraceEngine.onClickEventExit();
    }

    final SearchHistoryDataCenter.SearchHistoryInfo info;
    final SearchHistoryListAdapter adapter;
}
