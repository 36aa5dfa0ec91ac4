package com.dordeno.jallarix.studio;

import com.dordeno.jallarix.common.DataItemProject;
import com.dordeno.jallarix.videoeditor.cache.ClipModel;
import com.dordeno.jallarix.videoeditor.cache.ModelCacheList;

import jallarix.engine.storyboard.QStoryboard;

/**
 * One open project: its database record, its storyboard and the models of its clips.
 */
public class ProjectItem {
    public DataItemProject mProjectDataItem = null;
    public QStoryboard mStoryBoard = null;
    public ModelCacheList<ClipModel> mClipModelCacheList = null;
}
