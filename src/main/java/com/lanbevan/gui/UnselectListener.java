/*
 * Unchecks the tags in every selected table row through the dialog's model, then refreshes the
 * table so the cleared checks show.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * {@code ActionListener} to uncheck the selected table rows
 */
class UnselectListener implements ActionListener {

    final TagSelectDialog dialog;
    
    UnselectListener(TagSelectDialog dialog) {
        this.dialog=dialog;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        for (int row: dialog.tagTable.getSelectedRows() ) {
            // getValueAt takes view rows, which matches getSelectedRows under the row sorter.
            String s=(String)dialog.tagTable.getValueAt(row, 0);
            dialog.model.setChecked(s, false);
        }
        dialog.tagTable.updateUI();
    }
}
