/*
 * Button action that accepts via acceptAndClose(false), so the result's selected flag is false and
 * the dialog is disposed before resultListener runs.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogViewDialogShowInToolListener implements ActionListener {
    final LogViewDialog logViewDialog;

    LogViewDialogShowInToolListener(LogViewDialog dialog) {
        this.logViewDialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        logViewDialog.acceptAndClose(false);
    }
}
