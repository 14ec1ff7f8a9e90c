/*
 * Sorts ClassPathEntry items with directories ahead of files, then by name in String.compareTo
 * order.
 */
package com.lanbevan.gui;

import java.util.Comparator;

final class ItemComparator implements Comparator {
    public int compareEntries(ClassPathEntry ref, ClassPathEntry newa) {
        // directories first, then by name
        if (ref.isDirectory != newa.isDirectory) {
            return ref.isDirectory ? -1 : 1;
        } else
            return ref.name.compareTo(newa.name);
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Casts both arguments, so anything other than a ClassPathEntry throws ClassCastException.
        return compareEntries((ClassPathEntry) o1, (ClassPathEntry) o2);

    }
}
