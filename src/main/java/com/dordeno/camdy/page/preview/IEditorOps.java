/*
 * Declares the editor callbacks for going back, sticker and effect clicks, and hiding the sticker
 * chooser.
 */
package com.dordeno.camdy.page.preview;

public interface IEditorOps {
    void onBack();

    void onStickerClick();

    void onFXEffectClick();

    void onHideStickerChoose();
}
