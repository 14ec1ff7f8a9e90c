/*
 * Table model backed by a LogView: the row count and the entries come from the view. While the
 * store is importing or clearing, each entry read holds store.dbLock, and at other times reads
 * take no lock.
 */
package com.lanbevan.gui;

class LogViewTableModel extends LogTableModel {
    final LogCatStore logModel;

    final LogView owner2;

    LogViewTableModel(LogView y, LogCatStore logModel) {
        super(y.store);
        this.owner2 = y;
        this.logModel = logModel;
    }

    @Override
    public int getRowCount() {
        // The DefaultTableModel constructor asks before owner2 is set.
        if (this.owner2 == null) {
            return 0;
        }
        return this.owner2.getRowTotal();
    }

    @Override
    public LogFilter getEntry(final int rowIndex) {
        if (this.owner2.store.importing || this.owner2.store.clearing) {
            synchronized (this.owner2.store.dbLock) {
                return this.owner2.getEntry(rowIndex);
            }
        }
        return this.owner2.getEntry(rowIndex);
    }
}
