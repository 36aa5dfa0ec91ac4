/*
 * A sticker picker panel with a horizontal row of scene groups above a three-column grid of the
 * templates in the focused group. Template data comes from TemplateInfoMgr's database query and is
 * grouped by TemplateGroupMgr. It is fetched again from the server when the local list is empty or
 * the last refresh is over an hour old, and results reach the UI through StickerHandler messages.
 * Tapping a template either starts its download or hands it to StickerChoosedListener and hides
 * the panel. Download callbacks are registered in setVisibility(VISIBLE) and removed on hide or
 * uninit, and downloadIndexMap turns template ids into grid positions for progress and success
 * updates.
 */
package com.dordeno.camdy.page.preview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.camdy.common.NetworkCommonUtils;
import com.dordeno.camdy.page.camera.view.CameraBaseView;
import com.dordeno.camdy.page.camera.view.adapter.RecyclerViewItemClickLitener;
import com.dordeno.camdy.page.preview.adapter.StickerListAdapter;
import com.dordeno.camdy.page.preview.adapter.StickerSceneAdapter;
import com.dordeno.socialframework.productservice.template.TemplateIntentMgr;
import com.dordeno.jallarix.common.AnimUtils;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.common.bitmapfun.util.ImageFetcherWithListener;
import com.dordeno.jallarix.common.bitmapfun.util.ImageWorkerFactory;
import com.dordeno.jallarix.social.BaseSocialObserver;
import com.dordeno.jallarix.template.TemplateConstDef;
import com.dordeno.jallarix.template.TemplateDownloadUIMgr;
import com.dordeno.jallarix.template.TemplateInfoMgr;
import com.dordeno.jallarix.template.adapter.TemplateGroupMgr;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerChooseView extends CameraBaseView implements View.OnClickListener, TemplateDownloadUIMgr.TemplateDownloadListener {

    private static final String TAG = "StickerChooseView";

    /**
     * Grid positions 0 to 19 are the only ones tracked in downloadingTcids and marked as
     * downloading.
     */
    public static final int DEFAULT_DOWNLOADING_LENGTH = 20;

    private static final String PREF_KEY_REFRESH_LAST_TIME = "key_pref_paster_normal_refresh_last_time";

    /**
     * One hour: 1 * 60 * 60 * 1000 = 3,600,000 ms.
     */
    private static final int REFRESH_INTERVAL_MS = 1 * 60 * 60 * 1000;

    /**
     * Message codes 4097, 4098 and 4099 are handled by StickerHandler: reload data, queue a batch
     * of downloads, start one download.
     */
    private static final int MSG_DATA_CHANGED = 4097;

    private static final int MSG_DOWNLOAD_ALL = MSG_DATA_CHANGED + 1;

    private static final int MSG_DOWNLOAD_ONE = MSG_DOWNLOAD_ALL + 1;


    Context mContext;

    private String templateTcid = TemplateConstDef.TEMPLATE_INFO_TCID_COMB_PASTER;

    private String templateSubtype = TemplateConstDef.TEMPLATE_INFO_SUBTYPE_COMB_PASTER_NORMAL;

    private RecyclerView sceneRecyclerView;

    RecyclerView pasterRecyclerView;

    private TextView downloadAllText;

    private ImageView cancelImage;

    private ImageFetcherWithListener mImageWorker;

    private LinearLayoutManager sceneLayoutManager;

    private GridLayoutManager pasterLayoutManager;

    private TemplateGroupMgr templateGroupMgr;

    private ArrayList<TemplateInfoMgr.TemplateInfo> childTemplates = new ArrayList<TemplateInfoMgr.TemplateInfo>();

    StickerSceneAdapter sceneAdapter;

    StickerListAdapter stickerListAdapter;

    /**
     * Position of the scene group whose stickers fill the grid; initData and the download-all
     * button read it.
     */
    int focusIndex = 0;

    /**
     * Previous focusIndex, kept only to detect that a different scene was tapped.
     */
    int lastIndex = 0;

    private List<TemplateGroupMgr.TemplateGroupInfo> groupInfos = new ArrayList<TemplateGroupMgr.TemplateGroupInfo>();

    /**
     * Maps each ttid in the focused group to its position in childTemplates; initData clears and
     * rebuilds it.
     */
    private Map<String, Integer> downloadIndexMap = new HashMap<String, Integer>();

    StickerChoosedListener stickerChoosedListener;

    /**
     * Field initializers run before the constructor body, so the handler exists before initUI
     * posts its first message.
     */
    StickerHandler handler = new StickerHandler(this);

    /**
     * Keyed by grid position with the template's tcid as value; handed to stickerListAdapter to
     * mark items that are downloading.
     */
    SparseArray<String> downloadingTcids = new SparseArray<String>(20);


    public StickerChooseView(Context context) {
        super(context);
        // mContext must be set before initUI, which inflates and builds adapters with it.
        mContext = context;
        initUI();
    }


    public StickerChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public StickerChooseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initUI();
    }

    public void setStickerChoosedListener(StickerChoosedListener l) {
        this.stickerChoosedListener = l;
    }

    @Override
    public void update(int i, int i1, int i2, int i3) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Removes the download listener just as hiding does, but without the hide animation or
     * visibility change.
     */
    public void uninit() {
        TemplateDownloadUIMgr.getInstance(mContext).removeDownloadListener(this);
    }

    private void initUI() {

        LayoutInflater.from(mContext).inflate(R.layout.sam_editor_paser_panel_layout, this, true);
        cancelImage = (ImageView) this.findViewById(R.id.img_cancel);
        cancelImage.setOnClickListener(this);
        pasterRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_paster);
        sceneRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_scene);
        downloadAllText = (TextView) findViewById(R.id.tv_download_all);

        templateGroupMgr = new TemplateGroupMgr();

        sceneLayoutManager = new LinearLayoutManager(mContext);
        sceneLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pasterLayoutManager = new GridLayoutManager(mContext, 3);
        pasterLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        sceneRecyclerView.setLayoutManager(sceneLayoutManager);
        pasterRecyclerView.setLayoutManager(pasterLayoutManager);

        // One image worker is shared by the scene and sticker adapters.
        mImageWorker = ImageWorkerFactory.CreateImageWorker(mContext, 100, 100, "template_icons");
        sceneAdapter = new StickerSceneAdapter(mContext, mImageWorker);
        sceneRecyclerView.setAdapter(sceneAdapter);
        sceneAdapter.setOnItemClickLitener(sceneClickListener);

        stickerListAdapter = new StickerListAdapter(mContext, mImageWorker);
        pasterRecyclerView.setAdapter(stickerListAdapter);
        stickerListAdapter.setOnItemClickLitener(stickerClickListener);

        downloadAllText.setOnClickListener(this);
        // Starts the first data load; the lists fill later, when the handler processes
        // MSG_DATA_CHANGED.
        updateDataByInterval();

        // Setting a listener makes the panel itself clickable, so touches on its empty areas stop
        // here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consumes clicks on the panel itself.
            }

        });
    }


    private RecyclerViewItemClickLitener sceneClickListener = new RecyclerViewItemClickLitener() {
        @Override
        public void onItemClick(View view, int position, Object data) {

            // lastIndex holds the old focus, so a tap on the same scene keeps the downloading
            // marks.
            lastIndex = focusIndex;
            focusIndex = position;

            if (lastIndex != focusIndex) {
                stickerListAdapter.resetDownloadingList();
            }

            // Each scene tap re-queries the database and rebuilds both lists for the new focus.
            updateData();
            // data must be a TemplateGroupInfo or null; any other type throws ClassCastException
            // here.
            TemplateGroupMgr.TemplateGroupInfo groupInfo = (TemplateGroupMgr.TemplateGroupInfo) data;
            if (groupInfo != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("scene", groupInfo.strGroupDisplayName);
                UserBehaviorLog.onKVObject(mContext, "scene_click", map);
            }
        }
    };


    /**
     * Sticker grid taps; unlike the FX panel, the "none" entry is recognised by null data rather
     * than by position.
     */
    private RecyclerViewItemClickLitener stickerClickListener = new RecyclerViewItemClickLitener() {
        @Override
        public void onItemClick(View view, int position, Object data) {
            if (ComUtil.isFastDoubleClick()) {
                return;
            }

            // No template is the "none" entry: the listener gets null and the panel hides.
            if (data == null) {
                if (stickerChoosedListener != null) {
                    stickerChoosedListener.onStickerChoosed(null);
                }

                setVisibility(GONE);

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("sticker", "none");
                UserBehaviorLog.onKVObject(mContext, "Framesticker_Set", map);
            } else {
                // Non-null data of another type is ignored without feedback.
                if ((data != null) && (data instanceof TemplateInfoMgr.TemplateInfo)) {
                    TemplateInfoMgr.TemplateInfo info = (TemplateInfoMgr.TemplateInfo) data;
                    // nState 1 items are downloaded; without network the tap only shows a toast
                    // and the item is left untouched.
                    if (info.nState == 1) {
                        if (!NetworkCommonUtils.isNetworkAvaliable(mContext.getApplicationContext())) {
                            ToastUtils.show(mContext.getApplicationContext(), R.string.jallarix_str_com_msg_network_inactive, Toast.LENGTH_SHORT);
                            return;
                        }
                        view.findViewById(R.id.img_download_flag).setVisibility(View.INVISIBLE);
                        startDownload(info);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("sticker", info.strTitle);
                        UserBehaviorLog.onKVObject(mContext, "Framesticker_Download", map);
                    } else {
                        if (stickerChoosedListener != null) {
                            stickerChoosedListener.onStickerChoosed(info);
                        }

                        setVisibility(GONE);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("sticker", info.strTitle);
                        UserBehaviorLog.onKVObject(mContext, "Framesticker_Set", map);
                    }
                }

            }
        }
    };

    /**
     * Reads the local list, then either asks the server for fresh data or reloads straight from
     * the database through the handler.
     */
    private synchronized void updateDataByInterval() {

        TemplateInfoMgr.getInstance().dbTemplateInfoQuery(mContext, templateTcid, templateSubtype);
        List<TemplateInfoMgr.TemplateInfo> list = TemplateInfoMgr.getInstance().getList(templateTcid);

        String refreshLastTime = AppPreferencesSetting.getInstance().getAppSettingStr(PREF_KEY_REFRESH_LAST_TIME, "");
        // A refresh is needed when the list is null or empty, no time is stored, or the stored
        // time is more than an hour away; for example, stored 1,000,000 and now 4,700,000 give
        // 3,700,000 > 3,600,000. Math.abs also forces a refresh when the stored time is over an
        // hour ahead, and a stored value that isn't a decimal long makes parseLong throw.
        if ((list == null) || (list.size() <= 0) ||
                TextUtils.isEmpty(refreshLastTime) ||
                (Math.abs(System.currentTimeMillis() - Long.parseLong(refreshLastTime)) > REFRESH_INTERVAL_MS)) {
            TemplateIntentMgr.getTemplateCategorySubTcid(mContext, templateTcid, "200", "1",
                    templateSubtype, new BaseSocialObserver() {
                        @Override
                        public void onNotify(Context context, String s, int i, Bundle bundle) {

                            // Only code 131072 reloads the view and stamps the time; any other
                            // code leaves the old time, so the next call asks the server again.
                            if (i == 131072) {
                                if (handler != null) {
                                    handler.sendEmptyMessage(MSG_DATA_CHANGED);
                                }

                                AppPreferencesSetting.getInstance().setAppSettingStr(PREF_KEY_REFRESH_LAST_TIME, String.valueOf(System.currentTimeMillis()));

                            }
                        }
                    });
        } else {
            // The local data is fresh enough, so the view loads it without contacting the server.
            if (handler != null) {
                handler.sendEmptyMessage(MSG_DATA_CHANGED);
            }
        }
    }

    /**
     * Re-queries the database, regroups the list and redraws both adapters through initData.
     */
    private void updateData() {
        TemplateInfoMgr.getInstance().dbTemplateInfoQuery(mContext, templateTcid, templateSubtype);
        List<TemplateInfoMgr.TemplateInfo> list = TemplateInfoMgr.getInstance().getList(templateTcid);
        templateGroupMgr.updateList(mContext, list);
        initData();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The cancel icon only hides the panel; the hide also unregisters the download listener.
        if (v.equals(cancelImage)) {
            setVisibility(GONE);
        } else if (v.equals(downloadAllText)) {
            // Guards against a focus outside the group list; with no groups, size - 1 is -1, so
            // every focusIndex returns here.
            if ((focusIndex < 0) || ((focusIndex > (groupInfos.size() - 1)))) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            TemplateGroupMgr.TemplateGroupInfo info = groupInfos.get(focusIndex);
            ArrayList<TemplateInfoMgr.TemplateInfo> infos = new ArrayList<TemplateInfoMgr.TemplateInfo>();
            // Only children with nState 1 are queued; with a null group an empty list is posted,
            // which the handler ignores.
            if (info != null) {
                for (TemplateInfoMgr.TemplateInfo child : info.childList) {
                    if (child.nState == 1) {
                        infos.add(child);
                    }
                }

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("scene", info.strGroupDisplayName);
                UserBehaviorLog.onKVObject(mContext, "Downloadall_Sticker_Click", map);
            }

            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(MSG_DOWNLOAD_ALL, infos));
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Rebuilds the scene list, the focused group's stickers, downloadIndexMap and the download-all
     * button from templateGroupMgr.
     */
    final void initData() {
        int groupCount = templateGroupMgr.getGroupCount();
        downloadIndexMap.clear();

        if (groupCount > 0) {
            groupInfos = templateGroupMgr.getTemplateGroupInfoList();
            // When the focused group is null, childTemplates keeps its previous list.
            TemplateGroupMgr.TemplateGroupInfo info = templateGroupMgr.getTemplateGroupInfo(focusIndex);
            if (info != null) {
                childTemplates = info.childList;
            }
            sceneAdapter.updateList(groupInfos);
            sceneAdapter.setmFocusIndex(focusIndex);
            stickerListAdapter.updateList(childTemplates);
            sceneAdapter.notifyDataSetChanged();
            stickerListAdapter.notifyDataSetChanged();
            // Stays 1 while no child still needs downloading
            int andFlag = 1;

            int child = 0;
            // The button's visibility is set on every pass, so after the loop it is visible
            // exactly when some child has nState 1; states 2, 1, 2 give flags 1, 0, 0 and show it.
            // With no children the button keeps its previous visibility.
            for (int len = childTemplates.size(); child < len;child++) {
                TemplateInfoMgr.TemplateInfo childInfo = childTemplates.get(child);
                downloadIndexMap.put(childInfo.ttid, child);
                andFlag = (childInfo.nState == 1 ? 0 : andFlag);
                downloadAllText.setVisibility(andFlag == 1 ? View.GONE : View.VISIBLE);
            }
        } else {
            downloadAllText.setVisibility(View.GONE);
        }
    }

    /**
     * Asks TemplateDownloadUIMgr for the template's URL, ttid and version; progress and results
     * come back through this view's listener methods.
     */
    final void startDownload(TemplateInfoMgr.TemplateInfo templateInfo) {
        TemplateDownloadUIMgr.getInstance(mContext.getApplicationContext()).
                startDownloadTemplate(templateInfo.strDownloadUrl, templateInfo.ttid, templateInfo.strVer);
    }

    /**
     * Updates only on-screen items: the adapter position becomes a child index by subtracting the
     * first visible position, so with item 6 first on screen, index 8 is child 2.
     */
    private void updateDownloadProgress(int index, int progress) {
        int firstItemPosition = pasterLayoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = pasterLayoutManager.findLastVisibleItemPosition();

        if ((index >= firstItemPosition) && (index <= lastItemPosition)) {
            View itemView = pasterRecyclerView.getChildAt(index - firstItemPosition);
            if (itemView != null) {
                ProgressBar mProgressBar = (ProgressBar) itemView.findViewById(R.id.download_progress);
                if (mProgressBar != null) {
                    // A negative progress hides the item's progress bar; zero or more shows it.
                    if (progress >= 0) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        mProgressBar.setVisibility(View.INVISIBLE);
                    }
                }
                itemView.invalidate();
            }
        }
    }

    @Override
    public void onDownLoadProgressChanged(String ttid, int progress) {
        // Callbacks for ttids outside the focused group are ignored.
        if (downloadIndexMap != null) {
            if (downloadIndexMap.containsKey(ttid)) {

                updateDownloadProgress(downloadIndexMap.get(ttid), progress);
            }
        }
    }


    @Override
    public void onDownLoadSuccess(String ttid) {
        if (downloadIndexMap != null) {
            if (downloadIndexMap.containsKey(ttid)) {
                // downloadingTcids is keyed by grid position, so the position from
                // downloadIndexMap looks up its slot; removeAt takes that slot, and -1 means the
                // item was not marked.
                int index = downloadingTcids.indexOfKey(downloadIndexMap.get(ttid));
                if ((index >= 0) && (index < DEFAULT_DOWNLOADING_LENGTH)) {
                    downloadingTcids.removeAt(index);
                }
                stickerListAdapter.updateIsDownloadingMap(downloadingTcids);
                // Reloading from the database and rebuilding the grid lets the downloaded item
                // show its new state.
                TemplateInfoMgr.getInstance().dbTemplateInfoQuery(mContext, templateTcid, templateSubtype);
                List<TemplateInfoMgr.TemplateInfo> list = TemplateInfoMgr.getInstance().getList(templateTcid);
                templateGroupMgr.updateList(mContext, list);
                initData();
            }
        }
    }

    @Override
    public void onDownLoadFail(String ttid) {
        TemplateInfoMgr.TemplateInfo info = TemplateInfoMgr.getInstance().getDBTemplateInfoByTtid(mContext, ttid);
        if (info != null) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("贴纸名", info.strTitle);
            UserBehaviorLog.onKVObject(mContext, "Framesticker_Download_Fail", map);
        }
    }

    @Override
    public void onCancelDownload(String ttid) {

    }

    @Override
    public void setVisibility(int visibility) {
        // VISIBLE plays the show animation and registers for download callbacks; INVISIBLE and
        // GONE both animate out and unregister.
        if (visibility == VISIBLE) {
            AnimUtils.topViewAnim2(this, true, true, 0);

            TemplateDownloadUIMgr.getInstance(mContext).addDownloadListener(this);
        } else {
            AnimUtils.topViewAnim2(this, false, true, 0);
            TemplateDownloadUIMgr.getInstance(mContext).removeDownloadListener(this);
        }
        // The inherited visibility listener is told before super.setVisibility applies the change.
        if (mViewVisibilityChangedListener != null)
            mViewVisibilityChangedListener.onVisibilityChanged(this, visibility);
        super.setVisibility(visibility);
    }

    /**
     * index is a child index among the grid's laid-out views, not an adapter position; when no
     * child exists there, view is null and nothing changes.
     */
    public void setDloadImgIconInvisible(int index) {
        View view = pasterRecyclerView.getLayoutManager().getChildAt(index);
        if (view != null) {
            View imgView = view.findViewById(R.id.img_download_flag);
            imgView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Receives the chosen template, or null when the "none" entry is tapped.
     */
    public interface StickerChoosedListener {
        void onStickerChoosed(TemplateInfoMgr.TemplateInfo info);
    }

    /**
     * Holds the view weakly, so pending messages do not keep a discarded panel alive; messages
     * that arrive after it is collected are dropped.
     */
    static class StickerHandler extends Handler {

        private final WeakReference<StickerChooseView> viewRef;

        /**
         * Gap between queued downloads: the third item starts 1000 ms after the first.
         */
        private static final int STEP_DELAY_MS = 500;

        public StickerHandler(StickerChooseView view) {
            viewRef = new WeakReference<StickerChooseView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            StickerChooseView thisView = viewRef.get();
            if (thisView != null) {
                switch (msg.what) {
                    case MSG_DATA_CHANGED:
                        thisView.updateData();
                        break;
                    case MSG_DOWNLOAD_ALL:
                        int count = 0;
                        ArrayList<TemplateInfoMgr.TemplateInfo> infolist = (ArrayList<TemplateInfoMgr.TemplateInfo>) msg.obj;
                        if ((infolist != null) && (infolist.size() > 0)) {

                            // The network is checked once per batch; without it nothing is queued
                            // and the existing marks stay.
                            if (!NetworkCommonUtils.isNetworkAvaliable(thisView.mContext.getApplicationContext())) {
                                ToastUtils.show(thisView.mContext.getApplicationContext(), R.string.jallarix_str_com_msg_network_inactive, Toast.LENGTH_SHORT);
                                return;
                            }

                            int index = 0;
                            // Marks from any earlier batch are cleared before the new batch is
                            // marked.
                            thisView.downloadingTcids.clear();

                            for (TemplateInfoMgr.TemplateInfo info : infolist) {
                                Message newMsg = obtainMessage(MSG_DOWNLOAD_ONE, info);
                                sendMessageDelayed(newMsg, count * STEP_DELAY_MS);
                                count++;

                                // indexOf returns the first equal element, giving its grid
                                // position. Items at index 20 or beyond still download but are
                                // not marked.
                                index = thisView.childTemplates.indexOf(info);
                                if (index < DEFAULT_DOWNLOADING_LENGTH && index >= 0) {
                                    // The grid position is turned into a child index by
                                    // subtracting the first visible position before the flag is
                                    // hidden.
                                    thisView.setDloadImgIconInvisible(index - thisView.pasterLayoutManager.findFirstVisibleItemPosition());
                                    thisView.downloadingTcids.append(index, info.tcid);
                                    thisView.stickerListAdapter.updateIsDownloadingMap(thisView.downloadingTcids);
                                }
                            }
                        }

                        break;
                    case MSG_DOWNLOAD_ONE:
                        // Any other object type in a MSG_DOWNLOAD_ONE message is skipped.
                        if (msg.obj instanceof TemplateInfoMgr.TemplateInfo) {
                            thisView.startDownload((TemplateInfoMgr.TemplateInfo) msg.obj);
                        }
                        break;
                    default:
                        break;

                }
            }
        }
    }
}
