/*
 * Turns a window-close request into the dialog's cancel, so closing the frame leaves the dialog
 * unconfirmed.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowCloseListener extends WindowAdapter {
    final BookmarkConditionDialog dialog;

    DialogWindowCloseListener(BookmarkConditionDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        dialog.cancel();
    }
}
