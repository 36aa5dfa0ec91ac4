/*
 * Builds scene groups from a flat template list and keeps them for an adapter to read. updateList
 * rebuilds the groups from scratch each time. It walks the list in order and appends each template
 * to the group whose code matches its scene code, creating the group on first sight. Readers get
 * groups by index, the count, or a copy of the group list, all under the same lock as the rebuild.
 */
package com.dordeno.jallarix.template.adapter;

import android.content.Context;

import com.dordeno.jallarix.template.TemplateInfoMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups a category's templates by scene, in the order the scenes first appear in the list.
 */
public class TemplateGroupMgr {

    public static class TemplateGroupInfo {
        public String strGroupCode = null;
        public String strGroupDisplayName = null;
        /**
         * Templates of this scene, in the order they appear in the source list.
         */
        public ArrayList<TemplateInfoMgr.TemplateInfo> childList = new ArrayList<TemplateInfoMgr.TemplateInfo>();
    }

    private final List<TemplateGroupInfo> mGroupList = new ArrayList<TemplateGroupInfo>();

    public TemplateGroupMgr() {
    }

    public synchronized void updateList(Context context, List<TemplateInfoMgr.TemplateInfo> list) {
        // Cleared even when list is null, so a null list leaves no groups.
        mGroupList.clear();
        if (list == null) {
            return;
        }
        // Iteration holds the list's lock, which a Collections.synchronizedList such as
        // TemplateInfoMgr.getList returns requires for safe iteration.
        synchronized (list) {
            for (TemplateInfoMgr.TemplateInfo info : list) {
                // Scene codes A, B, A give two groups: A with the first and third templates and B
                // with the second. A group's display name comes from its first template.
                TemplateGroupInfo group = findGroup(info.strSceneCode);
                if (group == null) {
                    group = new TemplateGroupInfo();
                    group.strGroupCode = info.strSceneCode;
                    group.strGroupDisplayName = info.strSceneName;
                    mGroupList.add(group);
                }
                group.childList.add(info);
            }
        }
    }

    private TemplateGroupInfo findGroup(String code) {
        for (TemplateGroupInfo group : mGroupList) {
            // Linear search by equals; templates with a null scene code share one group.
            if (code == null ? group.strGroupCode == null : code.equals(group.strGroupCode)) {
                return group;
            }
        }
        return null;
    }

    /**
     * The group at index, or null when there is none.
     */
    public synchronized TemplateGroupInfo getTemplateGroupInfo(int index) {
        return index >= 0 && index < mGroupList.size() ? mGroupList.get(index) : null;
    }

    public synchronized int getGroupCount() {
        return mGroupList.size();
    }

    public synchronized List<TemplateGroupInfo> getTemplateGroupInfoList() {
        // The copy protects the list itself, but the group objects and their child lists are
        // shared with this manager.
        return new ArrayList<TemplateGroupInfo>(mGroupList);
    }
}
