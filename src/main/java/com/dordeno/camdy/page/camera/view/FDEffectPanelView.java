/*
 * Bottom panel that shows sticker groups as two horizontal lists: one list of groups and one list
 * of the items in the selected group. The first time the panel becomes visible, it either reuses
 * the database rows when they are under an hour old or asks the network with an observer bound to
 * this view. Reusing the cache posts MSG_DATA_CHANGED to RefreshHandler, whose updateData rebuilds
 * both adapters from the database. Showing the panel registers the download listener, and hiding
 * it or calling onDestroy removes it. positionMap keeps the list positions reported through
 * updateDownloadPosition.
 */
package com.dordeno.camdy.page.camera.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.camera.view.adapter.FDEffectAdapter;
import com.dordeno.camdy.page.camera.view.adapter.FDEffectSceneAdapter;
import com.dordeno.camdy.page.camera.view.adapter.RecyclerViewItemClickLitener;
import com.dordeno.socialframework.productservice.template.TemplateIntentMgr;
import com.dordeno.jallarix.common.AnimUtils;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.template.TemplateConstDef;
import com.dordeno.jallarix.template.TemplateDownloadUIMgr;
import com.dordeno.jallarix.template.TemplateInfoMgr;
import com.dordeno.jallarix.template.adapter.TemplateGroupMgr;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 底部贴纸界面
 */
public class FDEffectPanelView extends CameraBaseView implements View.OnClickListener {
    private static final String TAG = "PasterPanelView";
    /**
     * Message code RefreshHandler answers by calling updateData.
     */
    private static final int MSG_DATA_CHANGED = 4097;

    private static final String refreshTimeKey = "key_pref_paster_facial_refresh_last_time"; //贴纸分组最近一次更新的时间戳

    /**
     * One hour in milliseconds (3600 * 1000 = 3,600,000, well inside int range); cached rows
     * younger than this skip the network request.
     */
    private static final int refreshIntervalMillis = 3600 * 1000; //3600 * 1000 - 数据请求间隔时间设置为1小时

    /**
     * Receiver set through setOnItemClickListener.
     */
    EffectItemClickLitener itemClickListener;

    RecyclerView pasterRecyclerView;
    private RecyclerView sceneRecyclerView;

    private ImageView cancelImage;

    Context mContext;
    FDEffectAdapter effectAdapter;
    private FDEffectSceneAdapter sceneAdapter;

    /**
     * The same tcid and subtype drive both the database query and the network request, so both
     * paths read the same category.
     */
    String templateTcid = TemplateConstDef.TEMPLATE_INFO_TCID_COMB_PASTER;
    String templateSubtype = TemplateConstDef.TEMPLATE_INFO_SUBTYPE_COMB_PASTER_FACIAL;


    /**
     * File path to list position; a repeated path overwrites the earlier position.
     */
    HashMap<String, Integer> positionMap = new HashMap<String, Integer>();

    /**
     * Group whose children updateData puts in the item list; 0 selects the first group.
     */
    int mSceneIndex = 0;
    /**
     * Holds the view only weakly, so a queued message does not keep a discarded panel alive.
     */
    RefreshHandler refreshHandler = new RefreshHandler(this);
    private LinearLayout loadingLayout;
    TemplateGroupMgr templateGroupMgr;
    /**
     * Makes the load run once: after the first show, later shows do not reload.
     */
    private boolean dataRequested = false;

    public TemplateDownloadUIMgr.TemplateDownloadListener
            templateDownloadListener = new FDEffectDownloadListener(this);

    public FDEffectPanelView(Context context) {
        super(context);
        mContext = context;
        // initUI inflates with mContext, so the field must be set before it runs.
        initUI();
    }

    public FDEffectPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public FDEffectPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initUI();
    }

    private RecyclerViewItemClickLitener effectClickListener = new FDEffectItemClickListener(this);

    private RecyclerViewItemClickLitener sceneClickListener = new FDEffectGroupClickListener(this);

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Hiding goes through the overridden setVisibility, which also removes the download
        // listener and runs the hide animation.
        if (v.equals(cancelImage)) {
            setVisibility(GONE);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void updateDownloadPosition(String filePath, int pos) {
        LogUtils.i(TAG, "===updateDownloadPosition ttid " + filePath);
        LogUtils.i(TAG, "===updateDownloadPosition position " + pos);
        positionMap.put(filePath, pos);
    }

    @Override
    public void onDestroy() {
        // Covers a panel destroyed while still visible, where no hide call has removed the
        // listener.
        TemplateDownloadUIMgr.getInstance(mContext).removeDownloadListener(templateDownloadListener);
    }

    private void initUI() {
        templateGroupMgr = new TemplateGroupMgr();
        // attachToRoot is true, so the children become part of this view and the findViewById
        // calls below resolve against it.
        LayoutInflater.from(mContext).inflate(R.layout.sam_cam_paser_panel_layout, this, true);
        pasterRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_paster);
        sceneRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_scene);
        cancelImage = (ImageView) findViewById(R.id.img_cancel);
        cancelImage.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Each RecyclerView needs its own LayoutManager instance, so the two horizontal lists
        // cannot share one.
        LinearLayoutManager sceneLayoutManager = new LinearLayoutManager(mContext);
        sceneLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pasterRecyclerView.setLayoutManager(linearLayoutManager);
        sceneRecyclerView.setLayoutManager(sceneLayoutManager);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
    }

    /**
     * Chooses between cache and network. Example: last refresh stored 30 minutes ago gives a
     * difference of 1,800,000 ms, which is at most 3,600,000, so with a non-empty list the handler
     * path runs. An empty preference or an empty list goes to the network. Math.abs also treats a
     * stored time up to an hour in the future as fresh. A non-numeric stored value makes
     * Long.parseLong throw NumberFormatException.
     */
    private synchronized void updateDataByInterval() {
        TemplateInfoMgr.getInstance().dbTemplateInfoQuery(mContext, templateTcid, templateSubtype);
        List<TemplateInfoMgr.TemplateInfo> list = TemplateInfoMgr.getInstance().getList(templateTcid);
        String prefRefreshLastTimeStr = AppPreferencesSetting.getInstance().getAppSettingStr(refreshTimeKey, "");
        if (list != null && list.size() > 0 && !TextUtils.isEmpty(prefRefreshLastTimeStr) && Math.abs(System.currentTimeMillis() - Long.parseLong(prefRefreshLastTimeStr)) <= refreshIntervalMillis) {
            if (refreshHandler != null) {
                refreshHandler.sendEmptyMessage(MSG_DATA_CHANGED);
            }
        } else {
            TemplateIntentMgr.getTemplateCategorySubTcid(mContext, templateTcid, "200", "1", templateSubtype, new FDEffectSocialObserver(this));
        }
    }

    /**
     * Rebuilds both adapters from scratch on every call rather than updating the existing ones.
     */
    private void updateData() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        TemplateInfoMgr.getInstance().dbTemplateInfoQuery(mContext, templateTcid, templateSubtype);
        List<TemplateInfoMgr.TemplateInfo> list = TemplateInfoMgr.getInstance().getList(templateTcid);
        templateGroupMgr.updateList(mContext, list);
        // When no group exists at mSceneIndex, the item adapter is still attached but receives no
        // list.
        TemplateGroupMgr.TemplateGroupInfo templateGroupInfo = templateGroupMgr.getTemplateGroupInfo(mSceneIndex);
        effectAdapter = new FDEffectAdapter(mContext);
        if (templateGroupInfo != null) {
            effectAdapter.updateList(templateGroupInfo.childList);
        }
        pasterRecyclerView.setAdapter(effectAdapter);
        effectAdapter.setOnItemClickLitener(effectClickListener);
        effectAdapter.notifyDataSetChanged();
        // Built over the same templateGroupMgr, so the group list and the item list come from one
        // grouping.
        sceneAdapter = new FDEffectSceneAdapter(mContext, TemplateConstDef.TEMPLATE_INFO_TCID_PASTER_FRAME, "", templateGroupMgr);
        sceneRecyclerView.setAdapter(sceneAdapter);
        sceneAdapter.setOnItemClickLitener(sceneClickListener);
    }

    public void setOnItemClickListener(EffectItemClickLitener l) {
        itemClickListener = l;
    }

    @Override
    public void setVisibility(int visibility) {
        setVisibility(visibility, true);
    }

    /**
     * The animation runs for every call. The flag only controls whether the visibility listener is
     * told.
     */
    public void setVisibility(int visibility, boolean anim) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            AnimUtils.bottomViewAnim2(this, true, true, 0);
            TemplateDownloadUIMgr.getInstance(mContext).addDownloadListener(templateDownloadListener);
        } else {
            AnimUtils.bottomViewAnim2(this, false, true, 0);
            TemplateDownloadUIMgr.getInstance(mContext).removeDownloadListener(templateDownloadListener);
        }

        if (anim) {
            if (mViewVisibilityChangedListener != null &&
                    mCurrentVisibility != visibility) {
                mCurrentVisibility = visibility;
                mViewVisibilityChangedListener.onVisibilityChanged(this, visibility);
            }
        }

        // 首次显示时加载数据
        if (!dataRequested && visibility == View.VISIBLE) {
            dataRequested = true;
            updateDataByInterval();
        }
    }

    @Override
    public void update(int what, int arg1, int arg2, int state) {

    }

    static class RefreshHandler extends Handler {
        private final WeakReference<FDEffectPanelView> viewRef;

        public RefreshHandler(FDEffectPanelView view) {
            viewRef = new WeakReference<FDEffectPanelView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // The panel may already have been collected when a queued message arrives, so the
            // message is dropped.
            FDEffectPanelView view = viewRef.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case MSG_DATA_CHANGED:
                    view.updateData();
                    break;
            }
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Callbacks for picking a sticker item with its position, and for clearing the current effect.
     */
    public interface EffectItemClickLitener {
        void onItemClick(TemplateInfoMgr.TemplateInfo info, int pos);

        void onCancelEffect();
    }
}
