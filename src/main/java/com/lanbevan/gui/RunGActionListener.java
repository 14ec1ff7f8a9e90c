/*
 * Forwards the cancel button's action to ProjectDialog.cancel without looking at the event's
 * contents.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel button of the project dialog.
 */
class RunGActionListener implements ActionListener {
    final ProjectDialog dialog;

    RunGActionListener(ProjectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.cancel();
    }
}
