/*
 * Unchecks, in the owner's model, the item named in column 0 of each selected row, then redraws
 * the table.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectRowsListener implements ActionListener {
    final SelectionDialog owner;

    DeselectRowsListener(SelectionDialog dialog) {
        owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {

        int[] indices = owner.table.getSelectedRows();

        for (int index : indices) {
            String value = (String) owner.table.getValueAt(index, 0);
            owner.model.setChecked(value, false);
        }
        // updateUI makes the table redraw, so the changed check marks appear.
        owner.table.updateUI();
    }
}
