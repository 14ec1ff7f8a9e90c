/*
 * Sends the Cancel button to the dialog's cancel(), the same call BookmarkConditionEscapeListener
 * makes.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BookmarkConditionCancelListener implements ActionListener {
    final BookmarkConditionDialog dialog;

    BookmarkConditionCancelListener(BookmarkConditionDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.cancel();
    }
}
