package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK in the project dialog: applies the changes.
 */
class FlushActionListener implements ActionListener {
    final ProjectDialog dialog;

    FlushActionListener(ProjectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.applyChanges();
    }
}
