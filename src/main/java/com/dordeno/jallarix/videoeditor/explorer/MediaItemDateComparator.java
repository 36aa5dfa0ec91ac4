package com.dordeno.jallarix.videoeditor.explorer;

import java.util.Comparator;

/**
 * Comparator that sorts media items by date, newest first.
 */
class MediaItemDateComparator implements Comparator {
    final MediaManager manager;

    MediaItemDateComparator(MediaManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(Object itemA, Object itemB) {
        // Both arguments are cast to MediaItem; any other type throws ClassCastException.
        return compareByDate((MediaItem) itemA, (MediaItem) itemB);
    }

    /**
     * Compares two MediaItem objects by date in decreasing order.
     */
    public int compareByDate(MediaItem itemA, MediaItem itemB) {
        // For example, dates 200 and 100 return -1, so 200 sorts ahead.
        if (itemA.date > itemB.date) {
            return -1;
        }
        if (itemA.date == itemB.date) {
            return 0;
        }
        return 1;
    }
}
