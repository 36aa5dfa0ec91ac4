/*
 * Shows a horizontal strip of templates from the animated-frame category and reports download
 * state on their rows. Construction inflates the layout, attaches an EffectAdapter to the
 * RecyclerView and asks the server for the template list through an observer that holds this
 * panel. updateData then reloads the list from TemplateInfoMgr's local database into the adapter
 * and rebuilds a ttid-to-position map. Download callbacks use that map to find the row to update.
 * The panel listens for downloads only while it is visible and attached, and the cancel button
 * hides it.
 */
package com.dordeno.camdy.page.preview;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.camera.view.adapter.RecyclerViewItemClickLitener;
import com.dordeno.camdy.page.preview.adapter.EffectAdapter;
import com.dordeno.socialframework.productservice.template.TemplateIntentMgr;
import com.dordeno.jallarix.common.AnimUtils;
import com.dordeno.jallarix.common.AppPreferencesSetting;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.common.bitmapfun.util.ImageFetcherWithListener;
import com.dordeno.jallarix.common.bitmapfun.util.ImageWorkerFactory;
import com.dordeno.jallarix.template.TemplateConstDef;
import com.dordeno.jallarix.template.TemplateDownloadUIMgr;
import com.dordeno.jallarix.template.TemplateInfoMgr;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FXEffectPanelView extends RelativeLayout implements
        TemplateDownloadUIMgr.TemplateDownloadListener, View.OnClickListener {

    /**
     * Message code that UpdateHandler turns into a call to updateData on the main thread.
     */
    private static final int MSG_DATA_CHANGED = 0x1001;
    private static final String REFRESH_TIME_KEY = "key_pref_animation_frame_refresh_last_time";

    /**
     * 3,600,000 ms is one hour; it caps the age of the stored REFRESH_TIME_KEY timestamp in
     * updateDataByInterval.
     */
    private static final int REFRESH_INTERVAL_MS = 3600000;

    Context mContext = null;
    private final static String TAG = "FXEffectPanelView";

    private RecyclerView effectList;
    private EffectAdapter effectAdapter;
    private LinearLayoutManager layoutManager;


    private List<TemplateInfoMgr.TemplateInfo> templateList = new ArrayList<>();

    private ImageFetcherWithListener mImageWorker;
    /**
     * Maps a template ttid to its adapter position; download callbacks ignore any ttid that is not
     * in it.
     */
    private Map<String, Integer> templateIndexMap = new HashMap<>();
    /**
     * Created at field initialisation, so it already exists when initUI runs from the
     * constructors.
     */
    UpdateHandler handler = new UpdateHandler(this);

    private RecyclerViewItemClickLitener itemClickListener = new EffectPanelItemClickListener(this);

    private ImageView cancelButton;

    /**
     * Every constructor stores the context before initUI, because initUI and everything it calls
     * read mContext.
     */
    public FXEffectPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initUI();
    }

    public FXEffectPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public FXEffectPanelView(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    public interface FXChoosedListener {

        public void onFXChoosed(TemplateInfoMgr.TemplateInfo info);

    }

    /**
     * Stays null until setFXChoosedListener is called.
     */
    FXChoosedListener choosedListener;


    public void setFXChoosedListener(FXChoosedListener listener) {
        choosedListener = listener;

    }

    private void initUI() {
        // The 100x100 icon worker is created first because the adapter built below takes it.
        mImageWorker = ImageWorkerFactory.CreateImageWorker(mContext, 100, 100, "template_icons");
        LayoutInflater.from(mContext).inflate(R.layout.sam_editor_fx_panel_layout, this, true);
        effectList = (RecyclerView) findViewById(R.id.recycler_view_fx);
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        effectList.setLayoutManager(layoutManager);
        effectAdapter = new EffectAdapter(mContext, mImageWorker);

        cancelButton = (ImageView) findViewById(R.id.img_fx_cancel);
        cancelButton.setOnClickListener(this);

        // Runs after effectList, layoutManager and the adapter exist, since it attaches the
        // adapter and starts the first load.
        setupAdapter();
        // The panel listens for downloads from creation; setVisibility later removes and re-adds
        // the listener as the panel hides and shows, and window detach/attach does the same.
        TemplateDownloadUIMgr.getInstance(mContext.getApplicationContext()).addDownloadListener(this);
    }


    private void setupAdapter() {
        // Emptied before the first load; updateData fills it again.
        templateIndexMap.clear();

        effectList.setAdapter(effectAdapter);
        effectAdapter.setOnItemClickLitener(itemClickListener);
        updateDataByInterval();
    }

    // 本地缓存间隔判断已关闭，始终向服务器同步动态相框模板数据
    private synchronized void updateDataByInterval() {
        // The database query runs first so that getList returns the rows stored locally for this
        // category.
        TemplateInfoMgr.getInstance().dbTemplateInfoQuery(mContext, TemplateConstDef.TEMPLATE_INFO_TCID_ANIMATED_FRAME, null);
        templateList = TemplateInfoMgr.getInstance().getList(TemplateConstDef.TEMPLATE_INFO_TCID_ANIMATED_FRAME);

        String lastTime = AppPreferencesSetting.getInstance().getAppSettingStr(REFRESH_TIME_KEY, "");
        if (false && templateList.size()> 0
              && !TextUtils.isEmpty(lastTime) && Math.abs(System.currentTimeMillis() - Long.parseLong(lastTime)) <= REFRESH_INTERVAL_MS) {
            if (null != handler) {
                handler.sendEmptyMessage(MSG_DATA_CHANGED);
            }
        } else {
            // Requests the template list with a count of 200 and an observer holding this panel,
            // which receives the server result.
            TemplateIntentMgr.getTemplateList(mContext, TemplateConstDef.TEMPLATE_INFO_TCID_ANIMATED_FRAME, 200, 0, 0, "",
                  new EffectPanelSocialObserver(this));
        }
    }

    /**
     * Reads the list back from the database and pushes it to the adapter, then maps each ttid to
     * list index + 1. For example, the template at index 2 maps to position 3. A later load with
     * the same ttid overwrites its entry.
     */
    private void updateData() {
        TemplateInfoMgr.getInstance().dbTemplateInfoQuery(mContext, TemplateConstDef.TEMPLATE_INFO_TCID_ANIMATED_FRAME, null);
        templateList = TemplateInfoMgr.getInstance().getList(TemplateConstDef.TEMPLATE_INFO_TCID_ANIMATED_FRAME);

        effectAdapter.updateList(templateList);
        effectAdapter.notifyDataSetChanged();
        for (int i = 0, size = templateList.size(); i < size; i++) {
            TemplateInfoMgr.TemplateInfo templateInfo = templateList.get(i);
            int index = i + 1;
            templateIndexMap.put(templateInfo.ttid, Integer.valueOf(index));
        }
    }


    /**
     * Starts a download keyed by ttid; progress, success and failure come back through the
     * listener methods below.
     */
    final void startDownload(TemplateInfoMgr.TemplateInfo templateInfo) {
        TemplateDownloadUIMgr.getInstance(mContext.getApplicationContext()).startDownloadTemplate(templateInfo.strDownloadUrl, templateInfo.ttid, templateInfo.strVer);
    }


    /**
     * Only a row that is on screen is changed: with position 5 and first visible position 3, the
     * view is child 2. Off-screen positions are ignored, and the adapter rebinds those rows when
     * they scroll in.
     */
    private void updateDownloadProgress(int position, int progress) {
        if (effectList != null) {
            int visibleBeginIndex = layoutManager.findFirstVisibleItemPosition();
            int visibleEndIndex = layoutManager.findLastVisibleItemPosition();
            if (position >= visibleBeginIndex && position <= visibleEndIndex) {
                View convertView = effectList.getChildAt(position - visibleBeginIndex);
                if (convertView != null) {
                    ProgressBar downloadProg = (ProgressBar) convertView.findViewById(R.id.download_progress);
                    if (downloadProg != null) {
                        // Any progress of zero or more shows the bar; any negative value hides it.
                        if (progress >= 0)
                            downloadProg.setVisibility(View.VISIBLE);
                        else
                            downloadProg.setVisibility(View.INVISIBLE);
                    }
                    // A value of -2 also shows the lock flag, and every other value hides it.
                    if (progress == -2) {
                        ImageView lockFlag = (ImageView) convertView.findViewById(R.id.img_lock_flag);
                        if (lockFlag != null) {
                            lockFlag.setVisibility(View.VISIBLE);
                            lockFlag.invalidate();
                        }
                    } else {
                        ImageView lockFlag = (ImageView) convertView.findViewById(R.id.img_lock_flag);
                        if (lockFlag != null) {
                            lockFlag.setVisibility(View.INVISIBLE);
                            lockFlag.invalidate();
                        }
                    }
                    convertView.invalidate();
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Hiding goes through the overridden setVisibility, which also stops listening for
        // downloads.
        if (v.equals(cancelButton)) {

            setVisibility(GONE);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onDownLoadProgressChanged(String ttid, int progress) {
        // Converts the ttid to a row position; progress for templates not shown in this panel is
        // dropped.
        if (templateIndexMap != null && templateIndexMap.containsKey(ttid)) {
            int index = templateIndexMap.get(ttid);
            updateDownloadProgress(index, progress);
        }
    }

    @Override
    public void onDownLoadSuccess(String ttid) {
        // Reloads the whole list from the database rather than patching one row, so the row shows
        // the downloaded state.
        if (templateIndexMap != null && templateIndexMap.containsKey(ttid)) {
            updateData();
        }
    }

    @Override
    public void onDownLoadFail(String ttid) {
        // A failure is only logged as a user-behaviour event, and only when the database has the
        // template; the row's progress bar is left as it was.
        TemplateInfoMgr.TemplateInfo templateInfo = TemplateInfoMgr.getInstance().getDBTemplateInfoByTtid(mContext, ttid);
        if (templateInfo != null) {
            HashMap<String, Object> infoMap = new HashMap<>();
            infoMap.put("贴纸名", templateInfo.strTitle);
            UserBehaviorLog.onKVObject(mContext, "Downloadall_Sticker_Click", infoMap);
        }

    }

    /**
     * A cancelled download leaves the list and the map unchanged.
     */
    @Override
    public void onCancelDownload(String ttid) {

    }


    @Override
    public void setVisibility(int visibility) {

        // The show or hide animation starts before super.setVisibility applies the new state.
        if (visibility == View.VISIBLE) //Show animation
        {
            AnimUtils.topViewAnim2(this, true, true, 0);
            TemplateDownloadUIMgr.getInstance(mContext).addDownloadListener(this);
        } else {
            AnimUtils.topViewAnim2(this, false, true, 0);
            TemplateDownloadUIMgr.getInstance(mContext).removeDownloadListener(this);
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again only when visible, so a hidden panel that is reattached stays
        // unregistered until it is shown.
        if (getVisibility() == View.VISIBLE) {
            TemplateDownloadUIMgr.getInstance(mContext.getApplicationContext()).addDownloadListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the listener whatever the visibility, so a detached panel gets no download
        // callbacks.
        TemplateDownloadUIMgr.getInstance(mContext.getApplicationContext()).removeDownloadListener(this);
        super.onDetachedFromWindow();
    }

    static class UpdateHandler extends Handler {
        //防止内存泄露
        private final WeakReference<FXEffectPanelView> viewRef;

        public UpdateHandler(FXEffectPanelView view) {
            viewRef = new WeakReference<FXEffectPanelView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the view has been collected, the message is dropped.
            final FXEffectPanelView view = viewRef.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case FXEffectPanelView.MSG_DATA_CHANGED:
                    // Reloads the list and the ttid map from the database.
                    view.updateData();
                    break;
                default:
                    break;
            }
        }
    }
}
