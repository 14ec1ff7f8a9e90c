package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Chooses a remote server for the project dialog's remote fields.
 */
class ProjectServerSelectListener implements ActionListener {
    final ProjectDialog dialog;

    ProjectServerSelectListener(ProjectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.selectRemoteServer();
    }
}
