/*
 * Moves the table selection to a row reported by a RowActionListener caller.
 */
package com.lanbevan.gui;

class RowSelectionCallback implements RowActionListener {
    final LogCatWindow table;

    RowSelectionCallback(LogCatWindow table) {
        super();
        this.table = table;
    }

    @Override
    public void onAction(final int row, final boolean ctrlDown, final boolean shiftDown) {
        // Row is 1-based: row 5 selects table row 4. The flag is set first, and
        // SelectionChangeListener clears it.
        if (this.table.getSelectedRow() != row - 1 || ctrlDown || shiftDown) {
            this.table.programmaticSelection = true;
            this.table.changeSelection(row - 1, 0, ctrlDown, shiftDown);
            this.table.scrollToRow(row);
        }
    }
}
