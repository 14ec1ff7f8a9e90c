/*
 * Orders int-array ranges ascending by their first element; compare delegates to compareRanges,
 * which subtracts the second's element 0 from the first's.
 */
package com.lanbevan.gui;

import java.util.Comparator;

class FoldRangeComparator implements Comparator<int[]> {

    final FoldHighlightListener owner;
    FoldRangeComparator(FoldHighlightListener owner) {
        this.owner = owner;
    }

    public int compareRanges(int[] e1, int[] e2) {
        return e1[0] - e2[0];
    }

    @Override
    public int compare(int[] a, int[] b) {
        return compareRanges(a, b);
    }
}
