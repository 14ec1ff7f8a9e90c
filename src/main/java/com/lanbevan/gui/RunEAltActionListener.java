package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Remove" button for source folders in the project dialog.
 */
class RunEAltActionListener implements ActionListener {
    final ProjectDialog dialog;

    RunEAltActionListener(ProjectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.removeSelectedSources();
    }
}
