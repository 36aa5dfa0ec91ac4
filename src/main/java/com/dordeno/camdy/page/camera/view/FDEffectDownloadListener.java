/*
 * Receives template download events for the face-effect panel and writes their results into that
 * panel's shared state. A failure is logged as an analytics event carrying the template title.
 * Progress updates the adapter and the row found through positionMap. Success reloads the template
 * group data and refreshes the adapter with the items of the group chosen by mSceneIndex, which
 * FDEffectGroupClickListener sets when a group is tapped.
 */
package com.dordeno.camdy.page.camera.view;

import com.dordeno.camdy.page.camera.view.adapter.FDEffectAdapter;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.template.TemplateDownloadUIMgr;
import com.dordeno.jallarix.template.TemplateInfoMgr;
import com.dordeno.jallarix.template.adapter.TemplateGroupMgr;

import java.util.HashMap;
import java.util.List;

class FDEffectDownloadListener
    implements TemplateDownloadUIMgr.TemplateDownloadListener
{

    final FDEffectPanelView effectPanel;

    FDEffectDownloadListener(FDEffectPanelView fdeffectpanelview)
    {
        effectPanel = fdeffectpanelview;
    }

    /**
     * A cancelled download leaves the panel unchanged.
     */
    public void onCancelDownload(String s)
    {
    }

    public void onDownLoadFail(String s)
    {
        // The ttid is looked up in the template database; if no record is found, no event is
        // logged.
        TemplateInfoMgr.TemplateInfo templateinfo = TemplateInfoMgr.getInstance().getDBTemplateInfoByTtid(effectPanel.mContext, s);
        if (templateinfo != null)
        {
            HashMap hashmap = new HashMap();
            hashmap.put("\u8D34\u7EB8\u540D", templateinfo.strTitle);
            UserBehaviorLog.onKVObject(effectPanel.mContext, "Face_Sticker_Download_Fail", hashmap);
        }
    }

    public void onDownLoadProgressChanged(String s, int i)
    {
        LogUtils.i("PasterPanelView", (new StringBuilder()).append("===strTtid ").append(s).toString());
        LogUtils.i("PasterPanelView", (new StringBuilder()).append("===progress ").append(i).toString());
        // Progress is applied only when the adapter exists and positionMap holds a row for this
        // ttid, which also keeps the Integer unboxing below from seeing null.
        if (effectPanel.effectAdapter != null && s != null && effectPanel.positionMap.get(s) != null)
        {
            effectPanel.effectAdapter.updateItemProgress(s, i);
            int j = ((Integer)effectPanel.positionMap.get(s)).intValue();
            LogUtils.i("PasterPanelView", (new StringBuilder()).append("===Holder position ").append(j).toString());
            // findViewHolderForAdapterPosition returns null for a row that is not currently laid
            // out, so updateViewHolder may receive null while updateItemProgress above still
            // records the value.
            FDEffectAdapter.ViewHolder viewholder = (FDEffectAdapter.ViewHolder)effectPanel.pasterRecyclerView.findViewHolderForAdapterPosition(j);
            effectPanel.effectAdapter.updateViewHolder(s, viewholder, i);
        }
    }

    public void onDownLoadSuccess(String s)
    {
        LogUtils.i("PasterPanelView", (new StringBuilder()).append("===onDownLoadSuccess ").append(s).toString());
        // The database query runs first so that getList reads the group's templates after it,
        // including the finished download's new state.
        TemplateInfoMgr.getInstance().dbTemplateInfoQuery(effectPanel.mContext, effectPanel.templateTcid, effectPanel.templateSubtype);
        List list = TemplateInfoMgr.getInstance().getList(effectPanel.templateTcid);
        effectPanel.templateGroupMgr.updateList(effectPanel.mContext, list);
        // mSceneIndex selects which group's children the adapter shows; when that index has no
        // group, the adapter keeps its current list.
        TemplateGroupMgr.TemplateGroupInfo templateGroupInfo = effectPanel.templateGroupMgr.getTemplateGroupInfo(effectPanel.mSceneIndex);
        if (templateGroupInfo != null)
            effectPanel.effectAdapter.updateList(templateGroupInfo.childList);
    }
}
