package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Add" in the source folder menu of the project dialog.
 */
class RunCActionListener implements ActionListener {
    final ProjectDialog dialog;

    RunCActionListener(ProjectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.addSourceFolders();
    }
}
