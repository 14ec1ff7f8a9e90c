/*
 * Updates the status line when the table selection settles: row count, 1-based lead position,
 * selected count, and the time span between the first and last selected rows when two or more are
 * selected.
 */
package com.lanbevan.gui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener {
    final LogCatWindow table;

    SelectionChangeListener(final LogCatWindow log) {
        super();
        this.table = log;
    }

    @Override
    public void valueChanged(final ListSelectionEvent e) {
        // Intermediate events during a drag are skipped, so the status is computed once per final
        // selection.
        if (!e.getValueIsAdjusting()) {
            final LogTableModel model = (LogTableModel) this.table.getModel();
            String diffText = null;

            final int[] selectedRows = this.table.getSelectedRows();
            if (selectedRows.length >= 2) {
                final LogFilter preRecord = model.getEntry(selectedRows[0]);
                final LogFilter curRecord = model.getEntry(selectedRows[selectedRows.length - 1]);
                if (curRecord != null && preRecord != null && curRecord != null) {
                    long diffSec = curRecord.diffSeconds(preRecord);
                    long diffMicro = curRecord.diffMicros(preRecord);
                    // Borrows a second when micros are negative, e.g. 3 s and -250000 µs become 2
                    // s and 750000 µs.
                    if (diffMicro < 0) {
                        diffSec -= 1;
                        diffMicro = 1000000 + diffMicro;
                    }
                    // Micros are zero-padded to six digits, e.g. 2 and 750000 give "2.750000s".
                    diffText = String.format("%d.%06ds", diffSec, diffMicro);
                }
            }
            // With no selection the lead index is -1, so the position shown is 0; the span text
            // stays null with fewer than two rows.
            this.table.logView.updateStatus(model.getRowCount(), this.table.getSelectionModel().getLeadSelectionIndex() + 1, this.table.getSelectedRowCount(), diffText);

            // Clears the flag RowSelectionCallback sets, once this settled change has been
            // handled.
            if (this.table.programmaticSelection)
                this.table.programmaticSelection = false;
        }
    }
}
