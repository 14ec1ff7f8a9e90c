/*
 * Runnable that scrolls the table so the given row lands near mid-view; row counts from 1, since
 * the cell rectangle is taken for row - 1.
 */
package com.lanbevan.gui;

import java.awt.Rectangle;

class ScrollToRowTask implements Runnable {
    private final LogCatWindow table;
    private final int row;

    ScrollToRowTask(LogCatWindow table, int row) {
        this.table = table;
        this.row = row;
    }

    public void run() {
        Rectangle rect = table.getVisibleRect();
        Rectangle cellRect = table.getCellRect(row - 1, 0, true);
        // Starting the target half a view above the cell centres it. Example: a 400 px view and a
        // cell at y 1000 give a target at 800 spanning 800 to 1200.
        Rectangle newRect = new Rectangle(cellRect.x,
                (int)(cellRect.y - rect.getHeight() / 2), rect.width, rect.height);
        table.scrollRectToVisible(newRect);
    }
}
