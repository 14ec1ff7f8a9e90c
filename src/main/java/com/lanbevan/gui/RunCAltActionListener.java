package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Add" button for source folders in the project dialog.
 */
class RunCAltActionListener implements ActionListener {
    final ProjectDialog dialog;

    RunCAltActionListener(ProjectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.addSourceFolders();
    }
}
