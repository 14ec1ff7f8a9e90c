/*
 * Action handler for the tool dialog's OK button. It applies the checked tool layout and closes
 * the dialog.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveToolsAction implements ActionListener {
    final ToolConfigDialog owner;

    SaveToolsAction(ToolConfigDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.saveAndClose();
    }
}
