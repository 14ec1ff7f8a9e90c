package com.lanbevan.gui.ui;

/**
 * A process name in a combo list. Names longer than the width are shown by their end (package
 * names differ at the end), e.g. "...demo.app:remote"; getName gives the full name.
 */
public class ProcessItem {
    final String name;
    final int width;

    public ProcessItem(String name, int width) {
        this.name = name;
        this.width = width;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        if (width > 3 && name.length() > width) {
            return "..." + name.substring(name.length() - (width - 3));
        }
        return name;
    }
}
