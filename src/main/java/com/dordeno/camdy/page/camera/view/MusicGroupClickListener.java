/*
 * Switches the music chooser to another group: it clears the playback selection, stops the
 * preview, loads that group's templates and redraws the list. Tapping the group that is already
 * selected does nothing.
 */
package com.dordeno.camdy.page.camera.view;

import android.view.View;

import com.dordeno.camdy.page.camera.view.adapter.RecyclerViewItemClickLitener;
import com.dordeno.jallarix.template.adapter.TemplateGroupMgr;

class MusicGroupClickListener
    implements RecyclerViewItemClickLitener
{

    final MusicChooseView musicChooseView;

    MusicGroupClickListener(MusicChooseView musicchooseview)
    {
        musicChooseView = musicchooseview;
    }

    public void onItemClick(View view, int i, Object obj)
    {
        if (musicChooseView.mSceneIndex != i)
        {
            // playingIndex -1 and selectedTtid "0" clear the previous selection, because positions
            // from the old group would point at different rows.
            musicChooseView.playingIndex = -1;
            musicChooseView.selectedTtid = "0";
            musicChooseView.mSceneIndex = i;
            if (musicChooseView.mediaPlayer != null)
            {
                // Calling reset after stop returns the player to its idle state, so a new data
                // source can be set for the next preview.
                musicChooseView.mediaPlayer.stop();
                musicChooseView.mediaPlayer.reset();
            }
            TemplateGroupMgr.TemplateGroupInfo templategroupinfo = musicChooseView.templateGroupMgr.getTemplateGroupInfo(musicChooseView.mSceneIndex);
            // If the index has no group, templateInfoList keeps the previous group's entries and
            // the adapter is refilled with them.
            if (templategroupinfo != null)
                musicChooseView.templateInfoList = templategroupinfo.childList;
            musicChooseView.musicListAdapter.updateList(musicChooseView.templateInfoList);
            musicChooseView.musicListAdapter.resetFocus();
            musicChooseView.musicListAdapter.notifyDataSetChanged();
        }
    }
}
