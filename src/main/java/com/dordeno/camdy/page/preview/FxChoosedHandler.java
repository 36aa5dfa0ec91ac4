/*
 * Forwards an effect chosen in the effect panel to the preview view's subtitle listener and
 * records its title, or the name "none" when the choice is cleared; nothing happens at all while
 * no listener is set.
 */
package com.dordeno.camdy.page.preview;

import com.dordeno.camdy.common.UmengVideoInfo;
import com.dordeno.jallarix.template.TemplateInfoMgr;

class FxChoosedHandler implements FXEffectPanelView.FXChoosedListener {
    final PreviewView view;

    FxChoosedHandler(PreviewView v) {
        view = v;
    }

    @Override
    public void onFXChoosed(TemplateInfoMgr.TemplateInfo info) {
        if (view.subtitleListener != null) {
            if (info != null) {
                view.subtitleListener.onFXApply(info.strFileParh);
                UmengVideoInfo.getInstance().setFXName(info.strTitle);
            } else {
                // A null choice removes the effect by applying a null path.
                view.subtitleListener.onFXApply(null);
                UmengVideoInfo.getInstance().setFXName("none");
            }
        }
    }
}
