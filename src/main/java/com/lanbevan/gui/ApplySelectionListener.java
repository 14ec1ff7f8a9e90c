/*
 * Handles an action on the search dialog by running its search, saving the SQL checkbox state as
 * the shared default, applying the query to the host table, adding it to history and closing the
 * dialog.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplySelectionListener implements ActionListener {

    final LogcatSearchDialog owner;

    ApplySelectionListener(LogcatSearchDialog logcatSearchDialog) {
        this.owner = logcatSearchDialog;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        owner.performSearch();
        LogcatSearchDialog.sqlByDefault = owner.sqlCheckBox.isSelected();
        // Captured before applySearch and refreshVisibleRows so that the same row indices can be
        // selected again afterwards.
        int[] selectedRows = owner.host.getSelectedRows();
        owner.host.applySearch(owner.queryArea.getText(), owner.sqlCheckBox.isSelected());
        owner.addToHistory(owner.queryArea.getText(), owner.sqlCheckBox.isSelected());
        owner.host.refreshVisibleRows();

        // restore the rows that were selected before
        for (int selectedRow : selectedRows) {
            owner.host.addRowSelectionInterval(selectedRow, selectedRow);
        }
        owner.dispose();
    }
}
