/*
 * Callback contract for the effect-editing panel: applying FX, effects, subtitles and stickers,
 * cancelling or deleting them, and forwarding single taps.
 */
package com.dordeno.camdy.listeners;

import android.view.MotionEvent;

import com.dordeno.jallarix.common.ui.widgets.scalewidget.ScaleRotateViewV4;
import com.dordeno.jallarix.videoeditor.util.BasePanelListener;
import com.dordeno.jallarix.videoeditor.util.TextEffectParams;

import java.util.List;

public interface OnStickerListener extends BasePanelListener {
    public void onFXApply(String filePath);

    public void onEffectApply(String filePath);

    public void onSubtitleCancel(boolean isSave);

    public void onSubtitleApply(TextEffectParams effectParam);

    /**
     * Receives the whole list of current sticker parameters at once, not one sticker.
     */
    public void onStickerApply(List<TextEffectParams> curEffectParams);

    public void onDelBtnClick();

    public void onEffectModified();

    public void onEffectDelete(ScaleRotateViewV4 scaleRotateView);

    public boolean onSingleTapUp(MotionEvent e);
}
