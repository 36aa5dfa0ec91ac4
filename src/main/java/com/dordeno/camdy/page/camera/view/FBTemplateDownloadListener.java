/*
 * Refreshes the panel's filter list when a template download succeeds. Progress is only logged,
 * and failures and cancellations are ignored.
 */
package com.dordeno.camdy.page.camera.view;

import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.template.TemplateDownloadUIMgr;
import com.dordeno.jallarix.template.TemplateInfoMgr;

class FBTemplateDownloadListener implements TemplateDownloadUIMgr.TemplateDownloadListener {
    final FBEffectPanelView panelView;

    FBTemplateDownloadListener(FBEffectPanelView panelView) {
        this.panelView = panelView;
    }

    @Override
    public void onDownLoadProgressChanged(String strTtid, int progress) {
        LogUtils.i("FilterView", "===strTtid " + strTtid);
        LogUtils.i("FilterView", "===progress " + progress);
    }

    @Override
    public void onDownLoadSuccess(String strTtid) {
        LogUtils.i("FilterView", "===onDownLoadSuccess " + strTtid);
        // The database query has to run before getList, so the cached list for templateCategoryId
        // includes the newly downloaded template. The adapter is then told to redraw from the
        // replaced templateInfos.
        TemplateInfoMgr.getInstance().dbTemplateInfoQuery(panelView.mContext, panelView.templateCategoryId, null);
        panelView.templateInfos = TemplateInfoMgr.getInstance().getList(panelView.templateCategoryId);
        panelView.filterAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDownLoadFail(String strTtid) {

    }

    @Override
    public void onCancelDownload(String strTtid) {

    }
}
