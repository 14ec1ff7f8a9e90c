package com.lanbevan.gui.ui;

/**
 * One tab offered in the tab picker: its index, title and key. Listed by title.
 */
public class TabEntry {
    public final int index;
    public final String title;
    public final String key;

    public TabEntry(int index, String title, String key) {
        this.index = index;
        this.title = title;
        this.key = key;
    }

    @Override
    public String toString() {
        return title;
    }
}
