/*
 * Watches a table column model and calls LogCatWindow.updateColumnIndexes when columns are added,
 * removed or actually moved; margin and selection changes are ignored.
 */
package com.lanbevan.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * Keeps the table's cached column view positions in step when columns are moved, added or
 * removed.
 */
class ColumnModelListener implements TableColumnModelListener {
    final LogCatWindow table;

    ColumnModelListener(LogCatWindow table) {
        this.table = table;
    }

    @Override
    public void columnAdded(TableColumnModelEvent e) {
        table.updateColumnIndexes();
    }

    @Override
    public void columnRemoved(TableColumnModelEvent e) {
        table.updateColumnIndexes();
    }

    @Override
    public void columnMoved(TableColumnModelEvent e) {
        // Swing fires columnMoved repeatedly while a header is dragged, often with equal from and
        // to indexes; skipping those avoids a refresh when nothing moved.
        if (e.getFromIndex() != e.getToIndex()) {
            table.updateColumnIndexes();
        }
    }

    @Override
    public void columnMarginChanged(ChangeEvent e) {
    }

    @Override
    public void columnSelectionChanged(ListSelectionEvent e) {
    }
}
