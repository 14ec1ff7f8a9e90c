/*
 * Forwards any action event to ProjectDialog.cancel, the same call RunGActionListener makes, so
 * both routes behave alike.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Escape in the project dialog: cancels it.
 */
class RunGAltActionListener implements ActionListener {
    final ProjectDialog dialog;

    RunGAltActionListener(ProjectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.cancel();
    }
}
