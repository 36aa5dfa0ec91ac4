/*
 * Builds a list of background-music entries from an EffectMgr that each constructor creates and
 * initialises. buildDataList copies each effect's name, resolved template file path, download flag
 * and template id into a DataItemModel. Lookups by index or by path then read only that list.
 * release clears and drops the list and uninitialises the manager; after that, getEffectCount
 * returns 0 and getItemData returns null.
 */
package com.dordeno.jallarix.videoeditor2.manager;

import android.content.Context;
import android.text.TextUtils;

import com.dordeno.jallarix.videoeditor.model.EffectInfoModel;
import com.dordeno.jallarix.videoeditor.util.EffectMgr;
import com.dordeno.jallarix.videoeditor.util.TemplateMgr;
import com.dordeno.jallarix.videoeditor2.adaptor.DataItemModel;

import java.util.ArrayList;

public class BGMEffectDataProvider
{

    /**
     * l is passed straight to EffectMgr.init, while the constructor without it passes -1.
     */
    public BGMEffectDataProvider(Context context, long l)
    {
        mDataList = new ArrayList<DataItemModel>();
        mEffectMgr = new EffectMgr(7);
        mEffectMgr.init(context, l, false);
        buildDataList();
    }

    public BGMEffectDataProvider(Context context)
    {
        mDataList = new ArrayList<DataItemModel>();
        mEffectMgr = new EffectMgr(7);
        mEffectMgr.init(context, -1L, false);
        buildDataList();
    }

    private void buildDataList()
    {
        // A count of zero or less leaves the list empty.
        int i = mEffectMgr.getCount();
        if(i > 0)
        {
            for(int j = 0; j < i; j++)
            {
                com.dordeno.jallarix.videoeditor2.adaptor.DataItemModel dataitemmodel = new com.dordeno.jallarix.videoeditor2.adaptor.DataItemModel();
                String s = mEffectMgr.getEffectPath(j);
                dataitemmodel.mName = mEffectMgr.getEffectName(j);
                // Every entry gets the same fixed duration of 100000.
                dataitemmodel.setmDuration(100000);
                String s1 = "";
                // mPath stays "" unless the id parsed from the effect path is positive. In that
                // case it becomes the template's external file as resolved by TemplateMgr.
                long l = EffectMgr.getEffectID(s);
                if(l > 0L)
                    s1 = TemplateMgr.getInstance().getTemplateExternalFile(l, 0, 1000);
                dataitemmodel.mPath = s1;
                EffectInfoModel effectinfomodel = mEffectMgr.getEffect(j);
                // Without effect info, the entry keeps DataItemModel's default download flag and
                // template id.
                if(effectinfomodel != null)
                {
                    dataitemmodel.setDownloaded(effectinfomodel.isDownloaded());
                    dataitemmodel.setlTemplateId(effectinfomodel.mTemplateId);
                }
                mDataList.add(dataitemmodel);
            }

        }
    }

    /**
     * Linear search using TextUtils.equals, so a null s matches an entry whose path is null, and
     * the first match wins. Returns "" when the list is null or empty or nothing matches.
     */
    public String getNameByTemplate(String s)
    {
        if(mDataList == null || mDataList.size() <= 0)
            return "";
        for(int i = 0; i < mDataList.size(); i++)
        {
            DataItemModel dataitemmodel = (DataItemModel)mDataList.get(i);
            if(TextUtils.equals(s, ((DataItemModel) (dataitemmodel)).mPath))
                return ((DataItemModel) (dataitemmodel)).mName;
        }

        return "";
    }

    public int getEffectCount()
    {
        int i;
        if(mDataList != null)
            i = mDataList.size();
        else
            i = 0;
        return i;
    }

    public DataItemModel getItemData(int i)
    {
        DataItemModel dataitemmodel;
        if(mDataList != null && i >= 0 && i < mDataList.size())
            dataitemmodel = (DataItemModel)mDataList.get(i);
        else
            dataitemmodel = null;
        return dataitemmodel;
    }

    public ArrayList<DataItemModel> getmDataList()
    {
        return mDataList;
    }

    public void release()
    {
        if(mDataList != null)
        {
            mDataList.clear();
            mDataList = null;
        }
        if(mEffectMgr != null)
            mEffectMgr.unInit(true);
    }

    /**
     * Stores the caller's list by reference, so later changes made by either side are shared.
     */
    public void setmDataList(ArrayList<DataItemModel> arraylist)
    {
        mDataList = arraylist;
    }

    private ArrayList<DataItemModel> mDataList;
    EffectMgr mEffectMgr;
}
