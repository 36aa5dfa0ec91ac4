/*
 * Routes touch gestures on sticker widgets in the preview to the preview view's shared state. Down
 * selects the touched widget, brings it to the front and swaps the sticker icon to the delete
 * image. Move sets the dragging flag, fades the widget and pulses the icon while the finger is
 * near the icon. Up either deletes the widget when it is dropped near the icon or reports a
 * modification, then restores the icon. A center tap on a bubble template opens a text dialog, and
 * the isScaling and isDragging flags set here are read by later callbacks, so down must come
 * before move and up.
 */
package com.dordeno.camdy.page.preview;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.camdy.R;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.ui.widgets.ScaleRotateViewState;
import com.dordeno.jallarix.common.ui.widgets.scalewidget.ScaleRotateViewV4;

class ScaleGestureHandler implements ScaleRotateViewV4.OnGestureListener {
    final PreviewView view;

    ScaleGestureHandler(PreviewView v) {
        view = v;
    }

    @Override
    public void onDownOp(MotionEvent currentMotionEvent,
                         ScaleRotateViewV4 currentStickerView) {
        view.currentStickerView = currentStickerView;
        currentStickerView.setLineVisibility(View.VISIBLE);
        view.mFakePreviewLayout.bringChildToFront(currentStickerView);

        // isScaling is true only when a widget other than the last one is touched; the old
        // widget's frame is then hidden, and the flag blocks the text dialog on a center tap.
        if (!view.currentStickerView.equals(view.previousStickerView) &&
                view.previousStickerView != null) {
            view.previousStickerView.setLineVisibility(View.INVISIBLE);
            view.isScaling = true;
        } else {
            view.isScaling = false;
        }

        // Cleared on every down, so a tap without movement is never treated as a drop on the
        // delete icon.
        view.isDragging = false;
        view.stickerIcon.setImageResource(R.drawable.vivasam_camera_button_deletesticker);
        view.previousStickerView = view.currentStickerView;
    }

    @Override
    public void onUpOp(final boolean bNeedUpdateThumb, MotionEvent currentMotionEvent,
                       final ScaleRotateViewV4 currentStickerView) {

        LogUtils.i("PreviewView", "onUpOp bNeedUpdateThumb=" + bNeedUpdateThumb);
        if (view.stickerIcon != null) {
            // The buffer is allocated once and reused for each screen-location lookup.
            if (view.positionBuffer == null) {
                view.positionBuffer = new int[2];
            }
            view.stickerIcon.getLocationOnScreen(view.positionBuffer);
        }

        int stickerIconWidth = view.stickerIcon.getWidth();
        int stickerIconHeight = view.stickerIcon.getHeight();
        // The hit zone is the icon's rectangle grown by one icon size on every side: for an icon
        // at x=100 with width 50, raw x must lie between 50 and 200, both exclusive, and y is
        // checked the same way with the height.
        if (view.positionBuffer[0] - stickerIconWidth < currentMotionEvent
                .getRawX()
                && currentMotionEvent.getRawX() < 2 * stickerIconWidth
                + view.positionBuffer[0]
                && view.positionBuffer[1] - stickerIconHeight < currentMotionEvent
                .getRawY()
                && currentMotionEvent.getRawY() < view.positionBuffer[1] + 2
                * stickerIconHeight) {
            // A drop on the icon deletes only after a real drag outside effect-edit mode: the
            // listener is told first, then the widget and its params entry are removed.
            if (view.isDragging) {
                if (view.subtitleListener != null
                        && view.isNotInEffectEditMode()) {
                    view.subtitleListener.onEffectDelete(currentStickerView);
                    view.mFakePreviewLayout.removeView(currentStickerView);
                    if (view.stickerParams != null) {
                        view.stickerParams.remove(currentStickerView);
                    }
                }
            }
        } else {
            if (view.isDragging) {
                if (view.subtitleListener != null
                        && view.isNotInEffectEditMode()) {
                    view.subtitleListener.onEffectModified();
                }
            }
        }
        // Stops the pulse started in onMoveOp and resets the animation so it can run again on the
        // next drag.
        if (view.stickerIcon.getAnimation() != null) {
            view.stickerIcon.clearAnimation();
            view.mScaleAnimation.reset();
        }
        view.stickerIcon.setImageResource(R.drawable.vivasam_camera_button_sticker);
    }

    @Override
    public void onCenterSingleTaped(ScaleRotateViewV4 currentStickerView) {
        view.currentStickerView = currentStickerView;
        // Skipped when the down for this tap switched widgets, so the first tap on another sticker
        // only selects it.
        if (!view.isScaling) {
            final ScaleRotateViewState currentState = currentStickerView
                    .getScaleViewState();
            final StickerParamTest stickerParam = view.stickerParams
                    .get(currentStickerView);
            // Only bubble templates have editable text; the dialog is prefilled with the current
            // text, disallows empty input, and passes the result to TextInputCallback.
            if (stickerParam.isBubbleTemplate()) {
                new MaterialDialog.Builder(view.mContext)
                        .inputType(InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_FLAG_CAP_WORDS
                                | InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
                        .positiveText(R.string.jallarix_str_com_ok)
                        .input("", currentState.mText, false,
                                new TextInputCallback(this, currentState, stickerParam)).show();
            }
        }
    }

    @Override
    public void onMoveOp(boolean bNeedUpdateThumb, MotionEvent currentMotionEvent,
                         ScaleRotateViewV4 currentStickerView) {
        LogUtils.i("PreviewView", "onMoveOp bNeedUpdateThumb=" + bNeedUpdateThumb);
        view.currentStickerView = currentStickerView;
        // Set before the hit test, so a move into the icon zone counts as a drag at once.
        view.isDragging = true;
        view.stickerIcon.setImageResource(R.drawable.vivasam_camera_button_deletesticker);
        if (view.stickerIcon != null) {
            if (view.positionBuffer == null) {
                view.positionBuffer = new int[2];
            }
            view.stickerIcon.getLocationOnScreen(view.positionBuffer);
        }

        int stickerIconWidth = view.stickerIcon.getWidth();
        int stickerIconHeight = view.stickerIcon.getHeight();
        if (view.positionBuffer[0] - stickerIconWidth < currentMotionEvent
                .getRawX()
                && currentMotionEvent.getRawX() < 2 * stickerIconWidth
                + view.positionBuffer[0]
                && view.positionBuffer[1] - stickerIconHeight < currentMotionEvent
                .getRawY()
                && currentMotionEvent.getRawY() < view.positionBuffer[1] + 2
                * stickerIconHeight) {
            // Inside the zone the widget becomes half transparent (128 of 255) and the icon pulse
            // starts once; it isn't restarted while it is running.
            if (view.isDragging && null != view.currentStickerView && view.isNotInEffectEditMode()) {
                view.currentStickerView.setmViewAlpha(128);
                if (null == view.stickerIcon.getAnimation()) {
                    view.stickerIcon.startAnimation(view.mScaleAnimation);
                }
            }
        } else {
            // Leaving the zone restores full opacity and stops the pulse.
            if (view.isDragging && null != view.currentStickerView && view.isNotInEffectEditMode()) {
                view.currentStickerView.setmViewAlpha(255);
                view.stickerIcon.clearAnimation();
                view.mScaleAnimation.reset();
            }
        }
    }

    @Override
    public void onOutViewAreaSingleTaped(MotionEvent event,
                                         ScaleRotateViewV4 currentStickerView) {
        // Taps outside every widget go to the subtitle listener's tap handler.
        if (view.subtitleListener != null) {
            view.subtitleListener.onSingleTapUp(event);
        }
    }

    @Override
    public void onDoubleTaped(MotionEvent event,
                              ScaleRotateViewV4 currentStickerView) {

    }
}
