package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Remove" in the source folder menu of the project dialog.
 */
class RunEActionListener implements ActionListener {
    final ProjectDialog dialog;

    RunEActionListener(ProjectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.removeSelectedSources();
    }
}
