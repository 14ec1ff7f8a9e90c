/*
 * Feeds the log table from a LogCatStore. It chooses among a loading placeholder, a captured
 * viewport snapshot, an empty table while clearing, and live reads from the store.
 */
package com.lanbevan.gui;

class ItemTableModel extends LogTableModel {
    final LogCatStore model;

    ItemTableModel(LogCatStore model) {
        super(model);
        this.model = model;
    }

    @Override
    public int getRowCount() {
        // Before loading, one row shows the shared loading placeholder; while clearing, the table
        // has no rows. The DefaultTableModel constructor asks before model is set.
        if (this.model == null) {
            return 0;
        } else if (!this.model.opened) {
            return 1;
        } else if (this.model.clearing) {
            return 0;
        } else {
            return this.model.viewportCaptured ? this.model.viewportCount : this.model.getTotalCount();
        }
    }

    @Override
    public LogFilter getEntry(int row) {
        // Rows before opening share one lazily created placeholder entry, which also stands in for
        // viewport rows not yet filled.
        if (!this.model.opened) {
            if (LogCatStore.spareEntry == null) {
                LogCatStore.spareEntry = new LogFilter();
                LogCatStore.spareEntry.message = "[" + GUI.getString("str_loading") + "...]";
            }

            return LogCatStore.spareEntry;
        } else if (this.model.viewportCaptured) {
            LogFilter record = this.model.viewportRows.get(row);
            if (record == null) {
                if (LogCatStore.spareEntry == null) {
                    LogCatStore.spareEntry = new LogFilter();
                    LogCatStore.spareEntry.message = "[" + GUI.getString("str_loading") + "...]";
                }

                record = LogCatStore.spareEntry;
            }

            return record;
        } else if (this.model.clearing) {
            return null;
        } else {
            // Store entries are read at row + 1, so table row 0 is store entry 1. The read locks
            // dbLock only while an import or a clear is running.
            LogFilter record;
            if (!this.model.importing && !this.model.clearing) {
                record = this.model.getEntry(row + 1);
            } else {
                synchronized(this.model.dbLock) {
                    record = this.model.getEntry(row + 1);
                }
            }

            return record;
        }
    }
}
