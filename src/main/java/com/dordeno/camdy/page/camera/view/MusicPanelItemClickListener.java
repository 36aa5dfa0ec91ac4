/*
 * Handles taps in the music panel. A null item opens the music store through panelClickListener. A
 * TemplatePushInfo item is downloaded, toggled or played. Items of any other type are ignored.
 */
package com.dordeno.camdy.page.camera.view;

import android.view.View;

import com.dordeno.camdy.page.camera.view.adapter.RecyclerViewItemClickLitener;
import com.dordeno.jallarix.template.TemplatePushMgr;
import com.dordeno.jallarix.videoeditor.util.TemplateMgr;

class MusicPanelItemClickListener
    implements RecyclerViewItemClickLitener
{

    final MusicPanelView musicPanel;

    MusicPanelItemClickListener(MusicPanelView musicpanelview)
    {
        musicPanel = musicpanelview;
    }

    public void onItemClick(View view, int i, Object obj)
    {
        if (obj == null)
        {
            if (musicPanel.panelClickListener != null)
                musicPanel.panelClickListener.onMusicStoreClick();
        } else
        if (obj != null && (obj instanceof TemplatePushMgr.TemplatePushInfo))
        {
            TemplatePushMgr.TemplatePushInfo templatepushinfo = (TemplatePushMgr.TemplatePushInfo)obj;
            // Title and path are stored before branching, so the download and playback branches
            // both use the path derived from this item's ttid.
            musicPanel.musicTitle = templatepushinfo.strTitle;
            musicPanel.musicPath = TemplateMgr.getInstance().getTemplateExternalFile(Long.decode(templatepushinfo.ttid).longValue(), 0, 1000);
            // Starting a download marks this row as playingIndex, with button flags false and
            // true. Example: with row 2 already playingIndex, tapping row 2 again toggles
            // playback, while tapping row 3 makes 3 the playingIndex and plays its file.
            if (templatepushinfo.nState == 1)
            {
                musicPanel.downloadTemplate(templatepushinfo, true);
                musicPanel.updatePlayBtn(i, false, true);
                musicPanel.playingIndex = i;
            } else
            if (musicPanel.playingIndex == i)
                musicPanel.togglePlayback();
            else
            {
                musicPanel.playingIndex = i;
                musicPanel.playMusicFile(musicPanel.musicPath);
                return;
            }
        }
    }
}
