/*
 * Ignores the action while the owner dialog's menu button is disabled; otherwise runs a new
 * AddBreakpointTask, built with this listener, through ManagedDialog with the owner dialog.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.ui.ManagedDialog;

class RunTaskListener implements ActionListener {

    final BackgroundColorDialog owner;
    RunTaskListener(BackgroundColorDialog owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!owner.menuButton.isEnabled()) return;
        ManagedDialog.runTaskWithDialog(owner,
                new AddBreakpointTask(this));
    }
}
