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
        // has no rows.
        if (!this.model.loaded) {
            return 1;
        } else if (this.model.clearing) {
            return 0;
        } else {
            // While the row cache is on, its count replaces the live total.
            return this.model.useRowCache ? this.model.cachedRowCount : this.model.getTotalCount();
        }
    }

    @Override
    public LogCatRecord getEntry(int row) {
        if (!this.model.loaded) {
            // The placeholder is created once and shared, so its text comes from the loading
            // string at first use.
            if (LogCatStore.loadingRecord == null) {
                LogCatStore.loadingRecord = new LogCatRecord();
                LogCatStore.loadingRecord.message = "[" + GUI.getString("str_loading") + "...]";
            }

            return LogCatStore.loadingRecord;
        } else if (this.model.useRowCache) {
            // A row missing from the cache shows the placeholder instead of null.
            LogCatRecord record = this.model.rowCache.get(row);
            if (record == null) {
                if (LogCatStore.loadingRecord == null) {
                    LogCatStore.loadingRecord = new LogCatRecord();
                    LogCatStore.loadingRecord.message = "[" + GUI.getString("str_loading") + "...]";
                }

                record = LogCatStore.loadingRecord;
            }

            return record;
        } else if (this.model.clearing) {
            return null;
        } else {
            LogCatRecord record;
            if (!this.model.asyncLoading && !this.model.clearing) {
                // Store entries are 1-based: table row 0 reads entry 1.
                record = this.model.getEntry(row + 1);
            } else {
                // During async loading or clearing, reads go through dbLock.
                synchronized(this.model.dbLock) {
                    record = this.model.getEntry(row + 1);
                }
            }

            return record;
        }
    }
}
