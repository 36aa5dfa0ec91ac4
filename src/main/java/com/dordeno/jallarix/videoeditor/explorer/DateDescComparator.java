/*
 * Orders media items newest first by their date field. For dates 5 and 3 it returns -1, so the
 * item dated 5 sorts first, and equal dates compare as 0.
 */
package com.dordeno.jallarix.videoeditor.explorer;

import java.util.Comparator;

class DateDescComparator implements Comparator {

    final MediaManager manager;

    DateDescComparator(MediaManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(Object itemA, Object itemB) {
        return compareByDate((MediaItem) itemA, (MediaItem) itemB);
    }

    public int compareByDate(MediaItem itemA, MediaItem itemB) {
        if (itemA.date > itemB.date) {
            return -1;
        }
        if (itemA.date == itemB.date) {
            return 0;
        }
        return 1;
    }
}
