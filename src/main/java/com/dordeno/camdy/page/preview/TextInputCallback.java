/*
 * Applies the text entered in the bubble-sticker dialog opened by ScaleGestureHandler. When the
 * text differs from the stored one, it updates the widget state, re-renders the bubble bitmap,
 * writes the state back to the current sticker widget, refreshes its delete icon and redraws.
 * Outside effect-edit mode it then tells the subtitle listener about the change.
 */
package com.dordeno.camdy.page.preview;

import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dordeno.jallarix.common.ui.widgets.ScaleRotateViewState;

class TextInputCallback implements MaterialDialog.InputCallback {
    final ScaleGestureHandler gestureListener;
    final ScaleRotateViewState state;
    final StickerParamTest stickerParam;
    TextInputCallback(ScaleGestureHandler sgh, ScaleRotateViewState s, StickerParamTest spt) {
        gestureListener = sgh;
        state = s;
        stickerParam = spt;
    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
        String inputString = input.toString();

        // TextUtils.equals compares content and treats two nulls as equal, so unchanged text skips
        // re-rendering entirely.
        if (!TextUtils.equals(inputString, state.mText)) {
            state.mText = inputString;
            gestureListener.view.prepareBitmap(state, stickerParam, 0);
            // The current sticker view is read when the input arrives; it is the widget last set
            // by a gesture callback, normally the one whose center tap opened the dialog.
            gestureListener.view.currentStickerView
                    .setScaleViewState(state);
            gestureListener.view.currentStickerView
                    .showDelIcon(gestureListener.view.isNotInEffectEditMode());
            gestureListener.view.currentStickerView.invalidate();
            if (gestureListener.view.subtitleListener != null
                    && gestureListener.view.isNotInEffectEditMode()) {
                gestureListener.view.subtitleListener
                        .onEffectModified();
            }
        }
    }
}
