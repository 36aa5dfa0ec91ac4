/*
 * Forwards a click on one banner page to BannerAdapter.onBannerClicked with the banner data and
 * position fixed when the listener was built. The call is wrapped in the NBSEventTraceEngine enter
 * and exit hooks so that the click is traced.
 */
package com.dordeno.camdy.ui.banner;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.data.banner.BannerDataCenter;

class BannerItemClickListener implements View.OnClickListener {
    private final BannerAdapter adapter;
    private final BannerDataCenter.BannerInfo data;
    private final int position;

    BannerItemClickListener(BannerAdapter adapter, BannerDataCenter.BannerInfo data, int position) {
        this.adapter = adapter;
        this.data = data;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        adapter.onBannerClicked(v, data, position);
        NBSEventTraceEngine.onClickEventExit();
    }
}
