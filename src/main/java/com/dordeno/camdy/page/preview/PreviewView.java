/*
 * Runs the sticker and effect overlay of a preview screen. It wires the back, sticker and effect
 * buttons, shows or hides a sticker chooser and an FX effect panel, and places draggable
 * scale/rotate sticker views on a fake preview layer. A chosen template becomes a StickerParamTest
 * through buildStickerParam. showComPasterView then creates a view, builds its state and bitmap
 * (SVG text for bubble templates, an animated frame for the rest) and records the pair in
 * stickerParams. prepareComPasterApply later turns every recorded pair into TextEffectParams, then
 * clears the map and the views. State and bitmap preparation read engine, editorSize and
 * mPreviewSize, set through setEngine, the constructor and setPreviewSize.
 */
package com.dordeno.camdy.page.preview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.dordeno.camdy.R;
import com.dordeno.camdy.listeners.OnStickerListener;
import com.dordeno.camdy.page.camera.view.ViewVisibilityChangedListener;
import com.dordeno.jallarix.common.ComUtil;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.MSize;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.common.ui.widgets.ScaleRotateViewState;
import com.dordeno.jallarix.common.ui.widgets.scalewidget.ScaleRotateHighlightViewV4;
import com.dordeno.jallarix.common.ui.widgets.scalewidget.ScaleRotateViewV4;
import com.dordeno.jallarix.template.TemplateInfoMgr;
import com.dordeno.jallarix.videoeditor.cache.QBitmapCache;
import com.dordeno.jallarix.videoeditor.cache.VETextState;
import com.dordeno.jallarix.videoeditor.manager.SvgTextManager;
import com.dordeno.jallarix.videoeditor.util.TemplateItemData;
import com.dordeno.jallarix.videoeditor.util.TemplateMgr;
import com.dordeno.jallarix.videoeditor.util.TextEffectParams;
import com.dordeno.jallarix.videoeditor.util.TextTemplateStrPrepareUtils;
import com.dordeno.jallarix.videoeditor.util.UtilFuncs;
import com.dordeno.jallarix.videoeditor2.utils.SubtitleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import jallarix.engine.QEngine;
import jallarix.engine.base.QStyle;
import jallarix.engine.base.QUtils;
import jallarix.engine.clip.QEffect;
import jallarix.utils.QAndroidBitmapFactory;

/**
 * Acts as the click listener of the three top buttons and as the visibility listener of the
 * sticker chooser, both registered in initUI.
 */
public class PreviewView implements View.OnClickListener, ViewVisibilityChangedListener {

    private static final String LOG_TAG = "PreviewView";

    /**
     * rootLayout holds the buttons and panels; mFakePreviewLayout is the parent that
     * createScaleView adds every sticker view to.
     */
    RelativeLayout rootLayout, mFakePreviewLayout;
    Context mContext;
    private IEditorOps editorOps;

    private ImageView backView, stickerButton, effectButton;
    /**
     * Created on the first frame bitmap, then resized through createInstance on later calls and
     * released in destroyManager.
     */
    private QBitmapCache bitmapCache;

    private FXEffectPanelView fxEffectPanelView;

    private StickerChooseView stickerChooseView;

    ImageView stickerIcon;

    /**
     * editorSize comes from the constructor and mPreviewSize from setPreviewSize; both feed state
     * preparation and the rect offset used when converting stickers.
     */
    private MSize mPreviewSize, editorSize;

    /**
     * maxHeight and editMode are only stored and returned in this class.
     */
    private int maxHeight = 0;
    private boolean editMode = false;

    Animation mScaleAnimation;
    private QEngine engine = null;
    /**
     * Only cancelled and cleared in destroyManager.
     */
    private Timer timer = new Timer();
    /**
     * currentStickerView is the view made by the latest show call; showComPasterView copies it
     * into previousStickerView right after, so both end up on the same view.
     */
    ScaleRotateViewV4 currentStickerView;
    ScaleRotateViewV4  previousStickerView;

    private TextTemplateStrPrepareUtils textPrepareUtils = new TextTemplateStrPrepareUtils();
    /**
     * Each handler gets this instance so its callbacks can reach the view's state.
     */
    FXEffectPanelView.FXChoosedListener fxChoosedListener = new FxChoosedHandler(this);

    StickerChooseView.StickerChoosedListener stickerChoosedListener = new StickerChoosedHandler(this);
    /**
     * Holds every sticker view created by showBubbleView or showPasterView with its parameters;
     * prepareComPasterApply walks it, so its iteration order (HashMap, not creation order) is the
     * order of the returned list.
     */
    HashMap<ScaleRotateViewV4, StickerParamTest> stickerParams = new HashMap<ScaleRotateViewV4, StickerParamTest>();

    int[] positionBuffer;

    private ScaleRotateViewV4.OnGestureListener gestureListener = new ScaleGestureHandler(this);

    private ScaleRotateHighlightViewV4.OnDrawableClickListener drawableClickListener = new HighlightClickHandler(this);

    boolean isDragging = false;

    boolean isScaling = false;

    OnStickerListener subtitleListener;

    /**
     * rootView must contain the chooser and effect panel, since initUI calls methods on them at
     * once; editorOps is assigned after initUI, which only registers listeners.
     */
    public PreviewView(RelativeLayout rootView, MSize size, IEditorOps editorOps) {
        rootLayout = rootView;
        editorSize = size;
        mContext = rootView.getContext();
        initUI();
        this.editorOps = editorOps;
        mScaleAnimation = AnimationUtils.loadAnimation(mContext, R.anim.sam_preview_delbtn_anim);
    }

    /**
     * Only the sticker chooser is tracked: while it is visible the top icons are hidden, and any
     * other visibility puts them back.
     */
    @Override
    public void onVisibilityChanged(View view, int visibility) {
        if (view.equals(stickerChooseView)) {
            if (visibility == View.VISIBLE) {
                hideTopIconView();
            } else {
                showTopIconView();
            }
        }
    }

    public void setPreviewSize(MSize mSize) {
        mPreviewSize = mSize;
    }

    protected void hideTopIconView() {
        backView.setVisibility(View.INVISIBLE);
        stickerButton.setVisibility(View.INVISIBLE);
        effectButton.setVisibility(View.INVISIBLE);
    }

    private void showTopIconView() {
        backView.setVisibility(View.VISIBLE);
        stickerButton.setVisibility(View.VISIBLE);
        effectButton.setVisibility(View.VISIBLE);
    }

    /**
     * The NBS enter and exit calls bracket the whole dispatch, so every branch must fall through
     * to the exit call rather than return early.
     */
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (view.equals(backView)) {
            if (editorOps != null) {
                editorOps.onBack();
            }
        } else if (view.equals(stickerButton)) {
            if (editorOps != null) {
                editorOps.onStickerClick();
            }

            // Opening the chooser hides the frame lines of the current sticker, while the sticker
            // itself stays visible.
            showAddView();
            if (currentStickerView != null) {
                currentStickerView.setLineVisibility(View.INVISIBLE);
            }

            HashMap<String, Object> item = new HashMap<>();
            UserBehaviorLog.onKVObject(mContext, "Sticker_Click", item);
        } else if (view.equals(effectButton)) {
            // The effect button leaves the top icons visible; onSingleTap restores them anyway
            // when it closes the panel.
            showEffectView();

            HashMap<String, Object> item = new HashMap<>();
            UserBehaviorLog.onKVObject(mContext, "Framesticker_Click", item);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 单击事件
     */
    public boolean onSingleTap(MotionEvent e) {
        // Returns true only when the effect panel was open; the tap then just closes it and shows
        // the top icons again, and the return value tells the caller the tap was used.
        boolean topIconsConsumed = false;
        if (fxEffectPanelView.getVisibility() == View.VISIBLE) {
            topIconsConsumed = true;
            fxEffectPanelView.setVisibility(View.GONE);
            showTopIconView();
        }
        return topIconsConsumed;
    }

    /**
     * Resolves and wires the chooser, effect panel and buttons; stickerIcon and stickerButton look
     * up the same id, so they refer to one view.
     */
    public void initUI() {
        backView = (ImageView) rootLayout.findViewById(R.id.img_back);
        stickerButton = (ImageView) rootLayout.findViewById(R.id.img_sticker);
        effectButton = (ImageView) rootLayout.findViewById(R.id.img_effect);

        mFakePreviewLayout = (RelativeLayout) rootLayout.findViewById(R.id.preview_layout_fake);

        stickerChooseView = (StickerChooseView) rootLayout.findViewById(R.id.stickerchooseview);
        stickerChooseView.setStickerChoosedListener(stickerChoosedListener);
        stickerChooseView.setViewVisibilityChangedListener(this);
        stickerIcon = (ImageView) rootLayout.findViewById(R.id.img_sticker);

        fxEffectPanelView = (FXEffectPanelView) rootLayout.findViewById(R.id.fxeffectpanelview);
        fxEffectPanelView.setFXChoosedListener(fxChoosedListener);

        backView.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
    }

    /**
     * Returns null when param is null or its path is empty. Otherwise it loads the style file into
     * a QStyle, takes the first sub paster ID, and uses it to set the bubble flag and the template
     * path from TemplateMgr. With no sub paster IDs the result keeps its default fields. The
     * QStyle is destroyed before returning.
     */
    final StickerParamTest buildStickerParam(TemplateInfoMgr.TemplateInfo param) {
        StickerParamTest result = null;

        if (param != null && !TextUtils.isEmpty(param.strFileParh)) {
            result = new StickerParamTest();

            QStyle qStyle = new QStyle();
            qStyle.create(param.strFileParh, null, 0);

            long[] pArrSubPasterID = qStyle.getSubPasterID();
            if (0 < pArrSubPasterID.length) {
                long templateId = pArrSubPasterID[0];
                TemplateItemData templateItemData = TemplateMgr.getInstance().getTemplateItemData(
                        templateId);
                // template type 9 marks a bubble template
                result.setIsBubbleTemplate(QStyle.QTemplateIDUtils.getTemplateType(templateId) == 9);
                result.setTemplateFilepath(templateItemData.strPath);

                result.setIsEditApplied(false);
            }
            if (qStyle != null) {
                qStyle.destroy();
            }
        }

        return result;
    }

    /**
     * Marks the sticker as already applied exactly when it is not new, then picks the bubble or
     * paster path by the flag set in buildStickerParam.
     */
    public void showComPasterView(StickerParamTest param, QEffect qeffect, boolean isNewSticker, int thumbPos) {
        param.setEditApplied(!isNewSticker);

        if (param.isBubbleTemplate()) {
            showBubbleView(param, qeffect, isNewSticker, thumbPos);
        } else {
            showPasterView(param, qeffect, isNewSticker, thumbPos);
        }

        previousStickerView = currentStickerView;
    }

    /**
     * Same as the four-argument form with frame position 0.
     */
    public void showComPasterView(StickerParamTest param, QEffect qeffect, boolean isNewSticker) {
        showComPasterView(param, qeffect, isNewSticker, 0);
    }

    /**
     * The view is created, added to the layout and registered in stickerParams before any state is
     * built. If preparation fails the view stays registered, so prepareComPasterApply still
     * converts it.
     */
    private void showBubbleView(StickerParamTest param, QEffect effect, boolean isNewSticker, int thumbPos) {
        ScaleRotateViewV4 scaleView = createScaleView();

        stickerParams.put(scaleView, param);

        currentStickerView = scaleView;

        // A null effect means a new sticker built from the template file; otherwise the state is
        // rebuilt from the existing QEffect.
        if (effect == null) {
            ScaleRotateViewState newState = UtilFuncs.prepareTextState(effect,
                    param.getTemplateFilepath(), editorSize, mPreviewSize, false);
            if (newState != null) {
                VETextState textState = param.getStyleTextState();
                applyTextStyle(newState, textState, isNewSticker, param.getTemplateFilepath());

                String s = newState.mText;
                // Saved text wins only when it is non-empty and the template state does not need
                // translating, and it is also recorded as the used content; otherwise the
                // template's own text goes through prepareText.
                if (textState != null && !TextUtils.isEmpty(textState.mContent) && !newState.bNeedTranslate) {
                    newState.mText = textState.mUsedContent = textState.mContent;
                } else {

                    newState.mText = textPrepareUtils.prepareText(s);
                }

                // On failure a font-not-supported toast is shown and the subtitle listener is told
                // to cancel with true.
                if (prepareBitmap(newState, param, thumbPos)) {
                    scaleView.setScaleViewState(newState);
                    // The delete icon is shown only while the sticker chooser is not visible.
                    scaleView.showDelIcon(isNotInEffectEditMode());
                    scaleView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.show(rootLayout.getContext(), R.string.vs_msg_not_support_ttf, Toast.LENGTH_SHORT);
                    if (subtitleListener != null) {
                        subtitleListener.onSubtitleCancel(true);
                    }
                }
            } else {
                if (scaleView != null) {
                    scaleView.setVisibility(View.INVISIBLE);
                }
                param.resetState();
            }
        } else {
            // The param is reset before restoring from the effect, and no saved text style is
            // applied on this path.
            param.resetState();
            ScaleRotateViewState newState = UtilFuncs.prepareTextState(effect,
                    UtilFuncs.getEffectTmplatePath(effect), editorSize, mPreviewSize, false);
            if (prepareBitmap(newState, param, thumbPos)) {
                scaleView.setScaleViewState(newState);
                scaleView.setVisibility(View.VISIBLE);
            } else {
                ToastUtils.show(rootLayout.getContext(), R.string.vs_msg_not_support_ttf, Toast.LENGTH_SHORT);
                if (subtitleListener != null) {
                    subtitleListener.onSubtitleCancel(true);
                }
            }
        }

    }

    /**
     * Same shape as showBubbleView, but states come from the sticker helpers and bitmaps from
     * animated frames, and failures show the camera error toast.
     */
    private void showPasterView(StickerParamTest param, QEffect effect, boolean isEdit, int thumbPos) {
        ScaleRotateViewV4 scaleView = createScaleView();

        stickerParams.put(scaleView, param);

        currentStickerView = scaleView;

        if (effect == null) {
            // This branch calls generateFrameBitmap directly, so unlike prepareBitmap it does not
            // copy thumbPos into mExampleThumbPos.
            ScaleRotateViewState newState = UtilFuncs.prepareStickerState(engine, param.getTemplateFilepath(), editorSize, mPreviewSize);
            if (newState != null) {
                VETextState textState = param.getStyleTextState();
                applyTextStyle(newState, textState, isEdit, param.getTemplateFilepath());

                if (generateFrameBitmap(newState, param, thumbPos)) {
                    scaleView.setScaleViewState(newState);
                    scaleView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.show(rootLayout.getContext(), R.string.jallarix_str_cam_error_title, Toast.LENGTH_SHORT);
                    if (subtitleListener != null) {
                        subtitleListener.onSubtitleCancel(true);
                    }
                }
            } else {
                if (scaleView != null) {
                    scaleView.setVisibility(View.INVISIBLE);
                }
                param.resetState();
            }
        } else {
            param.resetState();
            // Position and transform come from the effect, but frame size comes from a state built
            // from the effect's template path; generateFrameBitmap needs both frame sizes above
            // zero.
            ScaleRotateViewState newState = UtilFuncs.prepareStickerState(effect, editorSize, mPreviewSize);

            String templatePath = UtilFuncs.getEffectTmplatePath(effect);
            ScaleRotateViewState tmpState = UtilFuncs.prepareStickerState(engine, templatePath, editorSize, mPreviewSize);
            if (tmpState != null) {
                newState.mFrameWidth = tmpState.mFrameWidth;
                newState.mFrameHeight = tmpState.mFrameHeight;
                // prepareBitmap later overwrites this with thumbPos, because paster params are not
                // bubble templates.
                newState.mExampleThumbPos = tmpState.mExampleThumbPos;
            }
            // A null template state skips bitmap creation and takes the error path.
            if (tmpState != null && prepareBitmap(newState, param, thumbPos)) {
                scaleView.setScaleViewState(newState);
                scaleView.setVisibility(View.VISIBLE);
            } else {
                ToastUtils.show(rootLayout.getContext(), R.string.jallarix_str_cam_error_title, Toast.LENGTH_SHORT);
                if (subtitleListener != null) {
                    subtitleListener.onSubtitleCancel(true);
                }
            }
        }


    }

    /**
     * Copies saved placement and style onto a fresh view state, doing nothing if either argument
     * is null. Angle, alignment and animation flag are always copied.
     */
    private void applyTextStyle(ScaleRotateViewState viewState, VETextState textState, boolean isEdit, String filePath) {
        if (viewState == null || textState == null) {
            return;
        }
        // The saved center is used only when both coordinates are non-zero, so a saved center of
        // (0, 120) keeps the template position.
        if (textState.mCenterPoint != null && textState.mCenterPoint.x != 0 && textState.mCenterPoint.y != 0) {
            viewState.mPosInfo.setmCenterPosX(textState.mCenterPoint.x);
            viewState.mPosInfo.setmCenterPosY(textState.mCenterPoint.y);
        }

        viewState.mDegree = textState.mAngle;
        // A positive ratio divides the size, e.g. width 300 with ratio 1.5 becomes 200; a ratio of
        // zero or less leaves the size as is.
        if (textState.mRatio > 0) {
            viewState.mPosInfo.setmWidth((int) (viewState.mPosInfo.getmWidth() / textState.mRatio));
            viewState.mPosInfo.setmHeight((int) (viewState.mPosInfo.getmHeight() / textState.mRatio));
        }

        viewState.mTextAlignment = textState.mTextAlign;
        // The colour is copied only when the flag is set and the saved style path equals this
        // template path.
        if (isEdit && TextUtils.equals(filePath, textState.mStyle)) {
            viewState.mTextColor = textState.mColor;
        }
        viewState.isAnimOn = textState.isAnimOn;
    }

    /**
     * Bubble templates get an SVG text bitmap; all others get an animated frame bitmap at
     * thumbPos, with thumbPos recorded in the state first.
     */
    final boolean prepareBitmap(ScaleRotateViewState newState, StickerParamTest param, int thumbPos) {
        boolean isSuc = false;
        if (param.isBubbleTemplate()) {
            isSuc = generateSvgBitmap(newState, param, thumbPos);
        } else {
            newState.mExampleThumbPos = thumbPos;
            isSuc = generateFrameBitmap(newState, param, thumbPos);
        }
        return isSuc;
    }

    /**
     * Succeeds exactly when SvgTextManager returns a bitmap, which then replaces the state's
     * bitmap.
     */
    private boolean generateSvgBitmap(ScaleRotateViewState viewState, StickerParamTest param, int thumbPos) {
        Bitmap oBMapSvg = SvgTextManager.generateSubtitleBitmap(engine, viewState,
                param.getTemplateFilepath(),
                editorSize,
                thumbPos);
        if (oBMapSvg == null) {
            return false;
        } else {
            viewState.mBitmap = oBMapSvg;
            return true;
        }
    }

    /**
     * Renders frame thumbPos of the template into the shared native bitmap and converts it to an
     * Android bitmap. It returns false for a null state, a frame size of zero or less, a missing
     * native bitmap or a non-zero engine result.
     */
    private boolean generateFrameBitmap(ScaleRotateViewState viewState, StickerParamTest param, int thumbPos) {
        boolean isSuc = false;
        if (viewState != null) {
            Context context = null;
            if (rootLayout != null) {
                context = rootLayout.getContext();
            }
            UserBehaviorLog.reportError(context, "sticker prepareBitmap start");
            int width = viewState.mFrameWidth;
            int height = viewState.mFrameHeight;

            if (width > 0 && height > 0) {
                // Both sides are aligned with calcAlignValue to 4 before sizing the cache.
                int alignedWidth = ComUtil.calcAlignValue(width, 4);
                int alignedHeight = ComUtil.calcAlignValue(height, 4);

                boolean isCreated;
                if (bitmapCache == null) {
                    bitmapCache = new QBitmapCache(alignedWidth, alignedHeight);
                    // isCreated is only logged; success depends on the native bitmap and the
                    // engine call below.
                    isCreated = false;
                } else {
                    isCreated = bitmapCache.createInstance(alignedWidth, alignedHeight);
                }

                UserBehaviorLog.reportError(context, "sticker prepareBitmap isSuc=" + isCreated);
                if (bitmapCache.getmQBitmap() != null) {
                    int nResult = QUtils.getAnimatedFrameBitmap(engine, param.getTemplateFilepath(), thumbPos, bitmapCache.getmQBitmap());
                    if (nResult == 0) {
                        // Success is set from the engine result alone, so a failed conversion
                        // still returns true and keeps the state's previous bitmap.
                        isSuc = true;
                        Bitmap bitmap = QAndroidBitmapFactory.createBitmapFromQBitmap(bitmapCache.getmQBitmap(), false);
                        if (bitmap != null) {
                            viewState.mBitmap = bitmap;
                        }
                    }
                }
            }
        }
        return isSuc;
    }

    /**
     * Releases the timer and bitmap cache and removes only the current sticker view; other sticker
     * views and stickerParams entries remain. isNotInEffectEditMode treats the cleared chooser as
     * not visible.
     */
    public void destroyManager() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (bitmapCache != null) {
            bitmapCache.release();
            bitmapCache = null;
        }

        if (currentStickerView != null) {
            mFakePreviewLayout.removeView(currentStickerView);
            currentStickerView = null;
        }

        if (stickerChooseView != null) {
            stickerChooseView.uninit();
            stickerChooseView = null;
        }
    }

    /**
     * Each sticker view fills and centres in the fake preview layer (-1 is RelativeLayout.TRUE),
     * is added there at once, and shares one gesture listener and one delete listener with all
     * other sticker views.
     */
    private ScaleRotateViewV4 createScaleView() {
        ScaleRotateViewV4 scaleViewV4 = new ScaleRotateViewV4(rootLayout.getContext());
        scaleViewV4.setEnableFlip(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        scaleViewV4.setLayoutParams(params);
        mFakePreviewLayout.addView(scaleViewV4);

        Resources resources = rootLayout.getContext().getResources();
        Drawable drawableAnchor = resources.getDrawable(R.drawable.sam_com_btn_text_zoom_drawable_selector);
        Drawable horfilp = resources.getDrawable(R.drawable.sam_ve_subtitle_horflip_btn_selector);
        Drawable verfilp = resources.getDrawable(R.drawable.sam_ve_subtitle_verflip_btn_selector);
        scaleViewV4.setFlipDrawable(horfilp, verfilp);
        scaleViewV4.setAnchorDrawable(drawableAnchor, null);
        scaleViewV4.setmOnGestureListener(gestureListener);
        scaleViewV4.setDelListener(drawableClickListener);
        return scaleViewV4;
    }

    /**
     * Returns null, not an empty list, when no sticker is recorded. Otherwise it converts every
     * entry by its bubble flag, clears the map and removes the sticker views, so a second call
     * returns null.
     */
    public List<TextEffectParams> prepareComPasterApply() {

        List<TextEffectParams> paramsList = new ArrayList<>();

        if (stickerParams.size() == 0) {
            paramsList = null;
        } else {
            // The keys are copied into a list before the walk, and the walk only reads the map.
            ArrayList<ScaleRotateViewV4> keys = new ArrayList<ScaleRotateViewV4>(stickerParams.keySet());
            TextEffectParams effectParam = null;
            StickerParamTest viewParam = null;

            for (ScaleRotateViewV4 key : keys) {
                viewParam = stickerParams.get(key);
                if (viewParam.isBubbleTemplate()) {
                    effectParam = toBubbleEffectParams(key, viewParam);
                    // Converters can return null, and such nulls go into the list unchanged.
                    paramsList.add(effectParam);
                    LogUtils.d("PreviewActivityTest" + "prepareComPasterApply", "bubble index : " + viewParam.getEffectIndex());
                } else {
                    effectParam = toPasterEffectParams(key, viewParam);
                    paramsList.add(effectParam);
                    LogUtils.d("PreviewActivityTest" + "prepareComPasterApply", "paster index : " + viewParam.getEffectIndex());
                }
            }


            stickerParams.clear();

            removeStickerViews();
        }

        return paramsList;
    }

    /**
     * Walks children from last to first so a removal never shifts an index still to be visited,
     * e.g. with three children it checks 2, 1, then 0. Nothing is removed when the layout has one
     * child or none.
     */
    private void removeStickerViews() {
        int count = mFakePreviewLayout.getChildCount();
        if (count > 1) {
            for (int i = count - 1; i >= 0; i--) {
                if (mFakePreviewLayout.getChildAt(i) instanceof ScaleRotateViewV4) {
                    mFakePreviewLayout.removeViewAt(i);
                }
            }
        }
    }

    /**
     * The text colour comes from a fresh state of the template, not from the colour held by the
     * view. Returns null when the view is null, has no state, or its style path is empty.
     */
    private TextEffectParams toBubbleEffectParams(ScaleRotateViewV4 stickerView, StickerParamTest viewParam) {
        TextEffectParams param = null;

        if (stickerView != null && stickerView.getScaleViewState() != null) {
            String styleFilePath = null;
            if (stickerParams != null) {
                styleFilePath = stickerParams.get(stickerView).getTemplateFilepath();
            }

            ScaleRotateViewState rotateViewState = stickerView.getScaleViewState();

            float degree = rotateViewState.mDegree;

            String subtitle = rotateViewState.mText;
            int textColor = 0;

            if (!TextUtils.isEmpty(styleFilePath)) {
                ScaleRotateViewState state = UtilFuncs.prepareTextState(null,
                        styleFilePath, editorSize, mPreviewSize, true);
                if (state != null) {
                    textColor = state.mTextColor;
                }

                boolean isAnimOn = rotateViewState.isAnimOn;
                RectF rect = null;
                // The computed rect is copied before offset, so the object returned by
                // SubtitleUtils is not shifted.
                RectF srcRect = SubtitleUtils.caculateDestRect(null, styleFilePath, rotateViewState);
                if (srcRect != null) {
                    rect = new RectF(srcRect.left, srcRect.top, srcRect.right, srcRect.bottom);
                }


                LogUtils.e("yqg", "apply rect:" + rect);

                // The rect is shifted by the offset UtilFuncs derives from the preview and editor
                // sizes.
                Point offset = UtilFuncs.getRectOffset(mPreviewSize, editorSize);

                if (rect != null) {
                    rect.offset(offset.x, offset.y);
                }
                LogUtils.e("yqg", "apply rect2:" + rect);
                param = new TextEffectParams();
                param.setmAngle(degree);
                param.setAnimOn(isAnimOn);
                param.setmTxtColor(textColor);
                param.setmTxtContent(subtitle);
                param.setHorFlip(rotateViewState.isHorFlip());
                param.setVerFlip(rotateViewState.isVerFlip());
                param.setmTextAlignment(rotateViewState.mTextAlignment);
                param.setmEffectStylePath(styleFilePath);
                param.setApplyInWholeClip(false);
                param.setmTextRect(rect);
                // Unlike paster stickers, bubble stickers carry text, colour, alignment, animation
                // and shadow settings.
                param.setmShadowInfo(rotateViewState.mShadowInfo);
                param.setGroupId(3);
                param.setmTemplateId(TemplateMgr.getInstance().getTemplateID(styleFilePath));
                param.setTagValue(viewParam);
            }

        }

        return param;

    }

    /**
     * Returns null when the view is null, its style path is empty or it has no state. The result
     * carries angle, flips, minimum duration and the offset rect, but no text fields.
     */
    private TextEffectParams toPasterEffectParams(ScaleRotateViewV4 stickerView, StickerParamTest viewParam) {
        TextEffectParams param = null;
        float degree = 0;

        if (stickerView != null) {
            ScaleRotateViewState rotateViewState = stickerView.getScaleViewState();
            // Assumes the view is a key of stickerParams, which holds for calls from
            // prepareComPasterApply.
            String styleFilePath = stickerParams.get(stickerView).getTemplateFilepath();
            if (!TextUtils.isEmpty(styleFilePath)) {
                if (rotateViewState != null) {
                    degree = rotateViewState.mDegree;

                    RectF rect = null;

                    RectF srcRect = SubtitleUtils.caculateDestRect(null, styleFilePath, rotateViewState);
                    if (srcRect != null) {
                        rect = new RectF(srcRect.left, srcRect.top, srcRect.right, srcRect.bottom);
                    }

                    Point offset = UtilFuncs.getRectOffset(mPreviewSize, editorSize);

                    if (rect != null) {
                        rect.offset(offset.x, offset.y);
                    }
                    param = new TextEffectParams();
                    param.setmAngle(degree);
                    param.setmStyleDuration(rotateViewState.mMinDuration);
                    param.setHorFlip(rotateViewState.isHorFlip());
                    param.setVerFlip(rotateViewState.isVerFlip());
                    param.setmEffectStylePath(styleFilePath);
                    param.setApplyInWholeClip(false);
                    param.setmTextRect(rect);
                    param.setGroupId(8);
                    param.setmTemplateId(TemplateMgr.getInstance().getTemplateID(styleFilePath));
                    param.setTagValue(viewParam);
                }
            }
        }

        return param;
    }

    /**
     * Only the current sticker view is checked, not every view in stickerParams.
     */
    public boolean isScaleViewVisible() {
        return currentStickerView != null && currentStickerView.getVisibility() == View.VISIBLE;
    }

    public void setScaleViewAlpha(int alpha) {
        if (currentStickerView != null) {
            currentStickerView.setmViewAlpha(alpha);
        }
    }

    /**
     * Hides only the frame lines; the view stays visible, while showScaleView sets visibility of
     * the whole view.
     */
    public void hideScaleView() {
        if (currentStickerView != null) {
            currentStickerView.setLineVisibility(View.INVISIBLE);
        }
    }

    public void showScaleView() {
        if (currentStickerView != null) {
            currentStickerView.setVisibility(View.VISIBLE);
        }
    }

    public void notifyUpdate() {
    }

    /**
     * @description stickerchooseview的visibility 转为visible
     */
    public void showAddView() {
        stickerChooseView.setVisibility(View.VISIBLE);
    }

    public void hideAddView() {
        stickerChooseView.setVisibility(View.INVISIBLE);
    }

    public void showEffectView() {
        fxEffectPanelView.setVisibility(View.VISIBLE);
    }

    public void hideEffectView() {
        fxEffectPanelView.setVisibility(View.INVISIBLE);
    }

    public boolean isEffectViewShown() {
        return fxEffectPanelView != null && fxEffectPanelView.getVisibility() == View.VISIBLE;
    }

    public void setOnSubtitleListener(OnStickerListener listener) {
        subtitleListener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setEngine(QEngine engine) {
        this.engine = engine;
    }

    public int getmMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void updateProgress(long templateId, int progress) {
        QStyle.QTemplateIDUtils.getTemplateType(templateId);
    }

    /**
     * True when the chooser is absent or not visible; showBubbleView uses it to decide on the
     * delete icon.
     */
    public boolean isNotInEffectEditMode() {
        return stickerChooseView == null || stickerChooseView.getVisibility() != View.VISIBLE;
    }

    /**
     * Closes one overlay per back press, effect panel first and then chooser, and returns false
     * when neither is open. Closing the effect panel here does not restore the top icons the way
     * onSingleTap does.
     */
    public boolean onBackpressed() {
        if (fxEffectPanelView.getVisibility() == View.VISIBLE) {
            fxEffectPanelView.setVisibility(View.GONE);
            return true;
        } else if (stickerChooseView.getVisibility() == View.VISIBLE) {
            stickerChooseView.setVisibility(View.GONE);
            return true;
        }

        return false;
    }

}
