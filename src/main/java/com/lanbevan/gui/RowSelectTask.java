/*
 * Runnable that selects the view row holding the given entry's log index, passing false for both
 * flags.
 */
package com.lanbevan.gui;

class RowSelectTask implements Runnable {
    final LogFilter entry;

    final LogView owner;

    RowSelectTask(LogView y, LogFilter n) {
        this.owner = y;
        this.entry = n;
    }

    @Override
    public void run() {
        this.owner.selectionHandler.onAction(owner.rowOfLogIndex(this.entry.index), false, false);
    }
}
