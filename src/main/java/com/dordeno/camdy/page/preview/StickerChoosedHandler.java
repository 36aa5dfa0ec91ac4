/*
 * Turns a sticker chosen in the chooser into an on-screen sticker: it hides the add panel, builds
 * sticker params from the template and shows them in the composite paster view.
 */
package com.dordeno.camdy.page.preview;

import com.dordeno.jallarix.template.TemplateInfoMgr;

class StickerChoosedHandler implements StickerChooseView.StickerChoosedListener {
    final PreviewView view;

    StickerChoosedHandler(PreviewView v) {
        view = v;
    }
    @Override
    public void onStickerChoosed(TemplateInfoMgr.TemplateInfo info) {
        view.hideAddView();
        StickerParamTest stickerParamTest = view.buildStickerParam(info);
        view.showComPasterView(stickerParamTest, null, true);
    }
}
