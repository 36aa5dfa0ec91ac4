/*
 * Maps list positions to sections and back, built from the number of rows in each section. The
 * constructor turns the counts into start positions and a total, and lookups out of range return
 * -1.
 */
package com.dordeno.camdy.page.personal.friend;

import android.widget.SectionIndexer;

import com.dordeno.jallarix.common.LogUtils;

public class ContactSectionIndexer implements SectionIndexer{
    private final String[] sections;
    private final int[] sectionPositions;
    private final int totalCount;
    /**
     * @param sections e.g. { "A", "B", "C" } e.g. { "Alpha", "Beta", "Gamma"} e.g. { "", ".", "12",
     *                 "A very long section name" } but not null
     * @param counts   e.g. { 5, 6, 7 }
     */
    public ContactSectionIndexer(String[] sections, int[] counts) {
        if (sections == null || counts == null)
            throw new NullPointerException();
        if (sections.length != counts.length)
            throw new IllegalArgumentException(
                    "The sections and counts arrays must have the same length");
        // The given array is kept, not copied, so the null-to-empty and trim changes below are
        // written into the caller's array.
        this.sections = sections;
        sectionPositions = new int[counts.length];

        int position = 0;
        for (int i = 0; i < counts.length; i++) {
            if (this.sections[i] == null)
                this.sections[i] = "";
            else
                this.sections[i] = this.sections[i].trim();

            // Start positions are running sums, and empty sections get -1: counts {5, 0, 7} give
            // positions {0, -1, 5} and a total of 12.
            sectionPositions[i] = position;
            if(counts[i] == 0)
                sectionPositions[i] = -1;
            position += counts[i];
            LogUtils.i("SectionIndexer", "counts[" + i + "]:" + counts[i] + " " + position + " " + sectionPositions[i]);
        }
        totalCount = position;
    }

    /*
     * @see android.widget.SectionIndexer#getSections()
     */
    @Override
    public Object[] getSections() {
        return sections;
    }

    /*
     * @see android.widget.SectionIndexer#getPositionForSection(int)
     */
    @Override
    public int getPositionForSection(int section) {
        return (section < 0 || section >= sections.length ? -1 : sectionPositions[section]);
    }

    /*
     * @see android.widget.SectionIndexer#getSectionForPosition(int)
     */
    @Override
    public int getSectionForPosition(int position) {
        // With the counts above, position 12 or more gives -1.
        if (position < 0 || position >= totalCount)
            return -1;

        // The loop keeps the last match: with positions {0, -1, 5}, position 7 gives 2 and
        // position 3 gives 0; if no section qualifies, the result stays 0.
        int index = 0;
        for (int i = 0; i < sectionPositions.length; ++i) {
            // Picks the last non-empty section that starts at or before the position.
            if (sectionPositions[i] != -1 && sectionPositions[i] <= position) {
                index = i;
            }
        }
        return index;
    }

}
