/*
 * Passes a click on the history list's clear button to the adapter's item listener. The listener
 * is read at click time, so one set after the footer was built still receives the click. When no
 * listener is set, nothing happens.
 */
package com.dordeno.camdy.page.search;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class HistoryClearClickListener
        implements android.view.View.OnClickListener
{
    HistoryClearClickListener(SearchHistoryListAdapter searchhistorylistadapter)
    {
        super();
        adapter = searchhistorylistadapter;
    }

    public void onClick(View view)
    {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if(adapter.itemListener != null)
            adapter.itemListener.onBtnClearClicked();
        NBSEventTraceEngine.onClickEventExit();
    }

    final SearchHistoryListAdapter adapter;
}
