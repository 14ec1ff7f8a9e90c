/*
 * Holds the ProjectDialog it was built with and routes each window-closing event into that
 * dialog's cancel method.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the project dialog's window cancels it.
 */
class CloseRunGAdapter extends WindowAdapter {
    final ProjectDialog dialog;

    CloseRunGAdapter(ProjectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.cancel();
    }
}
