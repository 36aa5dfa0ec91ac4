/*
 * Orders friend entries by their sortLetters string: "@" goes before every other value, "#" goes
 * after every other value, and any other pair falls back to String.compareTo, so "B" sorts before
 * "C" and both sort between "@" and "#".
 */
package com.dordeno.camdy.page.personal.friend.contact;

import com.dordeno.camdy.data.friend.FriendDataCenter;

import java.util.Comparator;

public class PinyinComparator implements Comparator<FriendDataCenter.FriendInfo> {

    @Override
    public int compare(FriendDataCenter.FriendInfo o1, FriendDataCenter.FriendInfo o2) {
        // Checked first so that two "@" entries or two "#" entries tie instead of falling into the
        // -1 or 1 branches below.
        if (o1.sortLetters.equals(o2.sortLetters)) {
            return 0;
        } else if (o1.sortLetters.equals("@")
                || o2.sortLetters.equals("#")) {
            return -1;
        } else if (o1.sortLetters.equals("#")
                || o2.sortLetters.equals("@")) {
            return 1;
        } else {
            return o1.sortLetters.compareTo(o2.sortLetters);
        }
    }

}
