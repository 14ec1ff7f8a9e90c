/*
 * Sends the dialog's window close request to cancel(), because the dialog itself is set to do
 * nothing on close.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseWindowListener extends WindowAdapter {
    final BookMarkDialog dialog;

    CloseWindowListener(BookMarkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        this.dialog.cancel();
    }
}
