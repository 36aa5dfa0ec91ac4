/*
 * When the preparing view is cancelled, cancels the download of the template in selectedTtid and
 * then hides the loading view.
 */
package com.dordeno.camdy.page.camera.view;

import com.dordeno.camdy.ui.PreparingView;
import com.dordeno.jallarix.template.TemplateDownloadUIMgr;

class MusicCancelListener
    implements PreparingView.OnCancelListener
{
    final MusicChooseView musicChooseView;

    MusicCancelListener(MusicChooseView musicchooseview)
    {
        musicChooseView = musicchooseview;
    }

    public void onCancel()
    {
        TemplateDownloadUIMgr.getInstance(musicChooseView.mContext).cancelDownloadTemplate(musicChooseView.selectedTtid);
        musicChooseView.setLoadingViewVisible(false);
    }
}
