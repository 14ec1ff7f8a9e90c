/*
 * Wraps a value with a formatter so that lists can show and sort it by the formatter's text and
 * order.
 */
package com.lanbevan.gui.ui;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class SortableItem implements Comparable {
    Object value = null;
    ItemFormatter formatter = null;

    public SortableItem(ItemFormatter formatter, Object value) {
        this.value = value;
        this.formatter = formatter;
    }

    @Override
    public int compareTo(@NotNull Object obj) {
        // Only this item's formatter is used; comparing with anything other than a SortableItem
        // throws ClassCastException.
        return formatter.compare(value, ((SortableItem) obj).value);
    }

    @Override
    public String toString() {
        return formatter.format(value);
    }


    public Object getValue() {
        return value;
    }

    /**
     * Keeps the input order; a null set throws NullPointerException.
     */
    public static ArrayList<SortableItem> wrapAll(ItemFormatter formatter, ArrayList<?> set) {
        ArrayList<SortableItem> result = new ArrayList<>();
        for (Object obj : set) {
            result.add(new SortableItem(formatter, obj));
        }
        return result;
    }
}
