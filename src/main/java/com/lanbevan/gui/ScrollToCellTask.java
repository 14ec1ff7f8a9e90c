/*
 * Runnable that may scroll a cell into view and then sends the current row's text to the detail
 * panel.
 */
package com.lanbevan.gui;

import java.awt.Rectangle;

class ScrollToCellTask implements Runnable {
    final LogCatWindow table;

    final int row;

    final int column;

    ScrollToCellTask(LogCatWindow table, int row, int column) {
        super();
        this.table = table;
        this.row = row;
        this.column = column;
    }

    @Override
    public void run() {
        // Scrolls only when line wrapping is on and the table autoscrolls; otherwise only the
        // detail panel is updated.
        if (AppSettings.logCatWrapLine && this.table.getAutoscrolls())
        {
            final Rectangle cellRect = this.table.getCellRect(this.row, this.column, true);
            if (cellRect != null) {
                this.table.scrollRectToVisible(cellRect);
            }
        }
        // Runs whether or not scrolling happened, when a detail panel exists.
        if (this.table.detailPanel != null)
            this.table.detailPanel.onMessage(this.table.getRowAsText());
    }
}
