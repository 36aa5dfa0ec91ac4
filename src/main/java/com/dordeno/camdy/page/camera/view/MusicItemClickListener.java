/*
 * Handles taps on music list rows that carry a TemplateInfo. A template with nState 1 is
 * downloaded through the chooser. For any other state, its file path and title go to
 * choosedListener, but only if that file exists.
 */
package com.dordeno.camdy.page.camera.view;

import android.view.View;

import com.dordeno.camdy.page.camera.view.adapter.RecyclerViewItemClickLitener;
import com.dordeno.jallarix.common.FileUtils;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.template.TemplateInfoMgr;
import com.dordeno.jallarix.videoeditor.util.TemplateMgr;

class MusicItemClickListener
    implements RecyclerViewItemClickLitener
{

    final MusicChooseView musicChooseView;

    MusicItemClickListener(MusicChooseView musicchooseview)
    {
        musicChooseView = musicchooseview;
    }

    public void onItemClick(View view, int i, Object obj)
    {
        if (obj != null && (obj instanceof TemplateInfoMgr.TemplateInfo))
        {
            TemplateInfoMgr.TemplateInfo templateinfo = (TemplateInfoMgr.TemplateInfo)obj;
            if (templateinfo.nState == 1)
            {
                musicChooseView.downloadTemplate(templateinfo, true);
            } else
            {
                if (musicChooseView.choosedListener != null)
                {
                    // Long.decode accepts decimal, 0x hexadecimal or leading-zero octal ttids and
                    // throws NumberFormatException for anything else; TemplateMgr then derives the
                    // file path from the numeric id.
                    String s = TemplateMgr.getInstance().getTemplateExternalFile(Long.decode(templateinfo.ttid).longValue(), 0, 1000);
                    LogUtils.i("MusicChooseView", (new StringBuilder()).append("=== mp3Path ").append(s).toString());
                    // A missing file ends the tap silently, and when there is no choosedListener
                    // the path is never resolved.
                    if (FileUtils.isFileExisted(s))
                        musicChooseView.choosedListener.onMusicChoosed(s, templateinfo.strTitle);
                    return;
                }
                return;
            }
        }
    }
}
