package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Chooses the project folder in the project dialog.
 */
class RunDActionListener implements ActionListener {
    final ProjectDialog dialog;

    RunDActionListener(ProjectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.browseProjectPath();
    }
}
