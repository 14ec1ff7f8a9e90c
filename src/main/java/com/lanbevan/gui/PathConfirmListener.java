/*
 * Routes an action event to PathSelectDialog.confirm() and keeps only the dialog reference it was
 * given at construction.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PathConfirmListener implements ActionListener {
    final PathSelectDialog dialog;
    PathConfirmListener(PathSelectDialog dlg) {
        dialog = dlg;
    }
    public void actionPerformed(ActionEvent e) {
        dialog.confirm();
    }
}
