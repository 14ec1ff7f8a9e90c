/*
 * Sorts int-array ranges ascending by element 0, computed as e1[0] - e2[0]; e.g. [3,…] sorts
 * before [7,…] since 3 - 7 is negative.
 */
package com.lanbevan.gui;

import java.util.Comparator;

class LineRangeComparator implements Comparator<int[]> {

    final SourceEditorPanel owner;
    LineRangeComparator(SourceEditorPanel owner) {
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
