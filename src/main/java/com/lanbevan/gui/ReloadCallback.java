package com.lanbevan.gui;

/**
 * Refreshable that resizes the window's columns, then removes the window's modelListener from the
 * model's refreshers, in that order.
 */
class ReloadCallback implements Refreshable {
    final LogCatWindow table;

    final LogTableModel model;

    ReloadCallback(LogCatWindow table2, LogTableModel tableModel) {
        super();
        this.table = table2;
        this.model = tableModel;
    }

    @Override
    public void refresh() {
        this.table.resizeColumns();
        this.model.removeRefresher(this.table.modelListener);
    }
}
