package com.dordeno.jallarix.storyboard.widget;

import com.dordeno.jallarix.videoeditor.model.EffectInfoModel;

/**
 * A storyboard item that shows a template: the camdy item with the template's effect info.
 */
public class StoryBoardItemInfo extends com.dordeno.camdy.widget.storyboardview.StoryBoardItemInfo {
    public EffectInfoModel mEffectInfo;
}
