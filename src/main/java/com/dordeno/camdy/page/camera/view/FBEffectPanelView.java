/*
 * Bottom panel with two tabs, a horizontal filter list and a horizontal beauty-level list,
 * switched by the filter and level buttons. Clicks in either list go to listener objects created
 * with this panel, and cameraOps is reachable once setICamera has run. Showing the panel animates
 * it in and registers templateDownloadListener with TemplateDownloadUIMgr; hiding it animates it
 * out and unregisters the listener, and onDestroy unregisters it again. The two-argument
 * setVisibility reports real visibility changes to the listener inherited from CameraBaseView.
 */
package com.dordeno.camdy.page.camera.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.camdy.page.camera.ICameraOps;
import com.dordeno.camdy.page.camera.view.adapter.FBLevelAdapter;
import com.dordeno.camdy.page.camera.view.adapter.FilterAdapter;
import com.dordeno.camdy.page.camera.view.adapter.RecyclerViewItemClickLitener;
import com.dordeno.jallarix.common.AnimUtils;
import com.dordeno.jallarix.common.bitmapfun.util.ImageFetcherWithListener;
import com.dordeno.jallarix.common.bitmapfun.util.ImageWorkerFactory;
import com.dordeno.jallarix.template.TemplateConstDef;
import com.dordeno.jallarix.template.TemplateDownloadUIMgr;
import com.dordeno.jallarix.template.TemplateInfoMgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FBEffectPanelView extends CameraBaseView implements View.OnClickListener{

    private static final String TAG = "FilterView";
    private ImageView cancelImage;
    private TextView titleText;
    private ImageView filterImage;
    private ImageView levelImage;
    
    private RecyclerView filterRecycler;
    private RecyclerView levelRecycler;
    
    private FBLevelAdapter levelAdapter;
    
    private ImageFetcherWithListener mImageWorker;

    FilterAdapter filterAdapter;
    ICameraOps cameraOps;
    Context mContext;
    String templateCategoryId = TemplateConstDef.TEMPLATE_INFO_TCID_FILTER;
    /**
     * Synchronized wrapper: single calls on the list lock it, but iterating still needs a lock on
     * the list itself.
     */
    List<TemplateInfoMgr.TemplateInfo> templateInfos = Collections.synchronizedList(new ArrayList<TemplateInfoMgr.TemplateInfo>());

    private RecyclerViewItemClickLitener filterItemListener = new FBEffectItemClickListener(this);

    private RecyclerViewItemClickLitener levelItemListener = new FBLevelItemClickListener(this);

    /**
     * Registered with the download manager only while the panel is shown; see setVisibility.
     */
    public TemplateDownloadUIMgr.TemplateDownloadListener templateDownloadListener = new FBTemplateDownloadListener(this);

    public FBEffectPanelView(Context context) {
        super(context);
        // Each constructor stores the context before initUI, because inflation and the adapters
        // use mContext.
        mContext = context;
        initUI();
    }

    public FBEffectPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public FBEffectPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initUI();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        TemplateDownloadUIMgr.getInstance(mContext).removeDownloadListener(templateDownloadListener);
    }

    public void setICamera(ICameraOps icamera) {
        cameraOps = icamera;
    }

    private void initUI() {
        LayoutInflater.from(mContext).inflate(R.layout.sam_cam_filter_panel_layout, this, true);

        mImageWorker = ImageWorkerFactory.CreateImageWorker(mContext, 100, 100, "template_icons");

        cancelImage = (ImageView) findViewById(R.id.img_cancel);
        titleText = (TextView) findViewById(R.id.title);
        filterImage = (ImageView) findViewById(R.id.img_filter);
        levelImage = (ImageView) findViewById(R.id.img_level);

        cancelImage.setOnClickListener(this);
        filterImage.setOnClickListener(this);
        levelImage.setOnClickListener(this);

        filterRecycler = (RecyclerView) findViewById(R.id.recycler_view_filter);
        // Both lists scroll horizontally with their own layout managers; a RecyclerView lays out
        // no items without one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterRecycler.setLayoutManager(layoutManager);
        filterAdapter = new FilterAdapter(mContext);
        filterRecycler.setAdapter(filterAdapter);
        filterAdapter.setOnItemClickLitener(filterItemListener);

        levelRecycler = (RecyclerView) findViewById(R.id.recycler_view_fb_level);
        LinearLayoutManager levelManager = new LinearLayoutManager(mContext);
        levelManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        levelRecycler.setLayoutManager(levelManager);
        levelAdapter = new FBLevelAdapter(mContext);
        levelRecycler.setAdapter(levelAdapter);
        levelAdapter.setOnItemClickLitener(levelItemListener);
    }


    @Override
    public void update(int clipNum, int duration, int state, int lastClipDuration) {

    }

    @Override
    public void onClick(View v) {

        NBSEventTraceEngine.onClickEventEnter(v,this);

        if (v.equals(cancelImage)) {
            // Cancel hides with notify true, so CameraView gets the change and restores its tool
            // bar.
            setVisibility(View.GONE, true);
        } else if(v.equals(filterImage)) {
            showFilterPanel();
        }else if(v.equals(levelImage)){
            showLevelPanel();
        }

        NBSEventTraceEngine.onClickEventExit();
    }

    private void showFilterPanel(){
        // The filter tab is marked selected and its list shown while the level list is hidden;
        // showLevelPanel does the reverse.
        titleText.setText(R.string.camdy_str_filter);
        filterImage.setImageResource(R.drawable.vivasam_camera_button_filter_selected);
        levelImage.setImageResource(R.drawable.vivasam_camera_button_beauty_normal);
        filterRecycler.setVisibility(View.VISIBLE);
        levelRecycler.setVisibility(View.GONE);
    }

    private void showLevelPanel(){
        titleText.setText(R.string.camdy_str_fb);
        filterImage.setImageResource(R.drawable.vivasam_camera_button_filter_normal);
        levelImage.setImageResource(R.drawable.vivasam_camera_button_beauty_selected);
        filterRecycler.setVisibility(View.GONE);
        levelRecycler.setVisibility(View.VISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        setVisibility(visibility, false);
    }

    public void setVisibility(int visibility, boolean notify){
        if(visibility == View.VISIBLE){
            AnimUtils.bottomViewAnim2(this, true, true, 0);
            TemplateDownloadUIMgr.getInstance(mContext).addDownloadListener(templateDownloadListener);
        }else{
            AnimUtils.bottomViewAnim2(this, false, true, 0);
            TemplateDownloadUIMgr.getInstance(mContext).removeDownloadListener(templateDownloadListener);
        }

        // Checked before super.setVisibility, so only a real change is reported: hiding a panel
        // that is already gone with notify true sends nothing.
        if(notify && mViewVisibilityChangedListener != null &&
                getVisibility() != visibility){
            mViewVisibilityChangedListener.onVisibilityChanged(this, visibility);
        }
        super.setVisibility(visibility);
    }
}
