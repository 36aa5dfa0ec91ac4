package com.dordeno.jallarix.common.utils;

import com.dordeno.jallarix.common.model.Range;

import java.util.ArrayList;

/**
 * Lookups over lists of time ranges.
 */
public class RangeUtils {

    /**
     * The range that starts nearest after (or, with previous set, nearest before) the one at
     * index; null when there is none or index is out of the list.
     */
    public static Range getAdjacentRange(ArrayList<Range> ranges, int index, boolean previous) {
        if (ranges == null || index < 0 || index >= ranges.size() || ranges.get(index) == null) {
            return null;
        }
        int position = ranges.get(index).getmPosition();
        Range found = null;
        for (int i = 0; i < ranges.size(); i++) {
            Range rg = ranges.get(i);
            if (i == index || rg == null) {
                continue;
            }
            if (previous) {
                if (rg.getmPosition() < position && (found == null || rg.getmPosition() > found.getmPosition())) {
                    found = rg;
                }
            } else if (rg.getmPosition() > position && (found == null || rg.getmPosition() < found.getmPosition())) {
                found = rg;
            }
        }
        return found;
    }
}
