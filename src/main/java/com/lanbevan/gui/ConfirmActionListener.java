/*
 * Sends the OK button's action to the dialog's confirm, which builds the condition and closes the
 * dialog only if the condition is not empty.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmActionListener implements ActionListener {
    final BookmarkConditionDialog dialog;

    ConfirmActionListener(BookmarkConditionDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.confirm();
    }
}
