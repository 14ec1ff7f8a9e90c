/*
 * Supplies display text and ordering for values wrapped in sortable items.
 */
package com.lanbevan.gui.ui;

public interface ItemFormatter {
    public String format(Object obj);

    public int compare(Object a, Object b);
}
