/*
 * Action listener that passes any action event to the owning SelectionDialog's onCancel, so a
 * button or menu item can dismiss the dialog.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClosePanelListener implements ActionListener {
    final SelectionDialog owner;

    ClosePanelListener(SelectionDialog dialog) {
        owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.onCancel();
    }
}
