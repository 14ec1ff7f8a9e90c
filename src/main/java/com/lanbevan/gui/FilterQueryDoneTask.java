/*
 * Runs on the Swing event thread after a view's filter fill: it redraws the table, reports the
 * database plus pending row count, and reselects the row holding store.sourceIndex.
 */
package com.lanbevan.gui;

class FilterQueryDoneTask implements Runnable {
    final FilterQueryTask task;

    FilterQueryDoneTask(FilterQueryTask task1) {
        this.task = task1;
    }

    @Override
    public void run() {
        this.task.owner.refreshTable((LogTableModel) this.task.owner.tableModel, this.task.owner.table);
        this.task.owner.updateStatus(this.task.owner.dbRowCount + this.task.owner.pendingEntries.size(), -1, 0, null);
        this.task.owner.selectionHandler.onAction(task.owner.rowOfLogIndex(task.owner.store.sourceIndex), false, false);
    }
}
