/*
 * Jumps the contact list to the first entry of a tapped index letter from the side letter bar. The
 * letter is turned into a section number by its position in a fixed alphabet string, then mapped
 * to a list position through the indexer that FriendDataCenter builds over the activity's current
 * list.
 */
package com.dordeno.camdy.page.personal.friend;

import com.dordeno.camdy.data.friend.FriendDataCenter;
import com.dordeno.camdy.widget.BladeView;

class BladeViewItemClickListener implements BladeView.OnItemClickListener {
    final ContactActivity activity;

    BladeViewItemClickListener(ContactActivity contactActivity) {
        this.activity = contactActivity;
    }

    @Override
    public void onItemClick(String s) {
        if (s != null) {
            // Section numbers follow this string's order: "A" is 0, "C" is 2, "Z" is 25 and "#" is
            // 26.
            StringBuffer buf = new StringBuffer("ABCDEFGHIJKLMNOPQRSTUVWXYZ#");
            int section = buf.indexOf(s);
            int position = FriendDataCenter.getInstance().initIndexer(activity.mList).getPositionForSection(section);
            // A result of -1 means the section has no list position, so the list is left where it
            // is.
            if (position != -1) {
                activity.mListView.setSelection(position);
            }
        }
    }
}
