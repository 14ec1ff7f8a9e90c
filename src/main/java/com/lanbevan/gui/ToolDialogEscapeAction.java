/*
 * Escape-key action for the tool dialog that calls cancel, closing it without applying changes.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolDialogEscapeAction implements ActionListener {
    final ToolConfigDialog owner;

    ToolDialogEscapeAction(ToolConfigDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.cancel();
    }
}
