/*
 * Calls the dialog's cancel(), as BookmarkConditionCancelListener does, so both actions end the
 * dialog identically.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BookmarkConditionEscapeListener implements ActionListener {
    final BookmarkConditionDialog dialog;

    BookmarkConditionEscapeListener(BookmarkConditionDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.cancel();
    }
}
