/*
 * Refreshes the panel's table model on each data change while keeping the user's row selection.
 */
package com.lanbevan.gui;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

class TableRefresher implements DataChangeListener {
    TableRefresher(BookmarkPanel panel) {
        owner = panel;
    }

    public void onDataChanged() {
        int[] activeRows = owner.table.getSelectedRows();
        ArrayList toSelect = new ArrayList();
        int selectedRows[] = owner.table.getSelectedRows();
        for (int i : selectedRows) {
            toSelect.add(i);
        }

        // JTable clears its selection on this event, which is why the rows were copied first. The
        // copied view indexes are restored unchanged.
        owner.model.fireTableDataChanged();
        // restore the selection once the table has been refreshed
        SwingUtilities.invokeLater(new RestoreSelectionTask(this, toSelect));
    }

    final BookmarkPanel owner;

}
