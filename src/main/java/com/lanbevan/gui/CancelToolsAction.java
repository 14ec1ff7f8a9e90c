/*
 * Action handler that cancels the tool dialog, which only disposes it without applying the tool
 * layout.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelToolsAction implements ActionListener {
    final ToolConfigDialog owner;

    CancelToolsAction(ToolConfigDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.cancel();
    }
}
