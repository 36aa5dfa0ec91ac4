/*
 * Handles taps on the delete, animation and flip handles of the highlighted scale-rotate widget in
 * the preview. Delete hides the scale view unless the view is outside effect-edit mode, and it
 * notifies the subtitle listener except in the final fallback branch. The animation toggle flips
 * the current sticker's text animation flag, shows a toast and logs a key-value event. Flipping
 * toggles the widget state's vertical or horizontal flag and, for bubble templates, re-renders the
 * bitmap instead of letting the widget flip itself.
 */
package com.dordeno.camdy.page.preview;

import android.widget.Toast;

import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.ToastUtils;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.dordeno.jallarix.common.ui.widgets.ScaleRotateViewState;
import com.dordeno.jallarix.common.ui.widgets.scalewidget.ScaleRotateHighlightViewV4;
import com.dordeno.jallarix.common.ui.widgets.scalewidget.ScaleRotateViewV4;

import java.util.HashMap;

class HighlightClickHandler implements ScaleRotateHighlightViewV4.OnDrawableClickListener {
    final PreviewView view;

    HighlightClickHandler(PreviewView v) {
        view = v;
    }
    @Override
    public void onDeleteClick() {
        // Outside effect-edit mode only the listener is told; in edit mode the scale view is
        // hidden before the listener is notified; in any other mode the scale view is just hidden.
        if (view.isNotInEffectEditMode()) {
            if (view.subtitleListener != null) {
                view.subtitleListener.onDelBtnClick();
            }
        } else if (view.isEditMode()) {
            view.hideScaleView();
            if (view.subtitleListener != null) {
                view.subtitleListener.onDelBtnClick();
            }
        } else {
            view.hideScaleView();
        }
    }

    @Override
    public void onAnimClick(boolean on, boolean bShow) {
        LogUtils.i("PreviewView", "onAnimClick isOn=" + on);
        // When the toggle isn't shown, only the toast appears and no state changes.
        if (bShow) {
            if (view.currentStickerView != null) {
                // The new flag is the inverse of the reported state, and the logged value follows
                // the same inversion: on=true turns the animation off and logs "off".
                view.currentStickerView.setTextAnimOn(!on);

                if (!on) {
                    ToastUtils.show(view.rootLayout.getContext(),
                            R.string.jallarix_str_cam_error_title, Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(view.rootLayout.getContext(),
                            R.string.jallarix_str_cam_error_title, Toast.LENGTH_SHORT);
                }
                HashMap<String, String> eventValue = new HashMap<String, String>();

                eventValue.put("value", on ? "off" : "on");
                UserBehaviorLog.onKVEvent(view.rootLayout.getContext(),
                        "VE_SetTitleAnimation", eventValue);
            }

        } else {
            ToastUtils.show(view.rootLayout.getContext(),
                    R.string.jallarix_str_cam_error_title, Toast.LENGTH_SHORT);
        }

    }

    @Override
    public void onFlipClick(boolean isVerticalFlip, ScaleRotateViewV4 currentStickerView) {
        ScaleRotateViewState currentState = currentStickerView
                .getScaleViewState();
        if (currentState != null) {
            StickerParamTest tag;
            if (isVerticalFlip) {
                // Each click toggles, so two clicks on the same axis restore the original
                // orientation.
                currentState.setVerFlip(!currentState.isVerFlip());
            } else {
                currentState.setHorFlip(!currentState.isHorFlip());
            }

            tag = view.stickerParams.get(currentStickerView);
            // Bubble templates get the flip baked into a bitmap regenerated by prepareBitmap, and
            // the widget's own flip is disabled so it isn't applied twice; other stickers let the
            // widget flip the drawing.
            if (tag != null && tag.isBubbleTemplate()) {
                currentStickerView.setEnableFlip(false);
                view.prepareBitmap(currentState, tag, 0);
            } else {
                currentStickerView.setEnableFlip(true);
            }

            // Writing the state back and invalidating makes the toggled flags take effect on the
            // next draw.
            currentStickerView.setScaleViewState(currentState);
            currentStickerView.invalidate();
        }
    }
}
