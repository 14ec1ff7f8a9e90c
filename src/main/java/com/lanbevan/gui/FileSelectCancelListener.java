/*
 * Cancel action for the file selection dialog: it only calls the dialog's close method and writes
 * nothing to its result.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FileSelectCancelListener implements ActionListener {
    final FileSelectDialog dialog;

    FileSelectCancelListener(FileSelectDialog fileSelectDialog) {
        this.dialog = fileSelectDialog;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        this.dialog.close();
    }
}
