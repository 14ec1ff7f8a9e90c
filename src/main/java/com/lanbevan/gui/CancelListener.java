/*
 * Routes the dialog's Cancel button to cancel(), which closes it without calling the bookmark
 * listener.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
    final BookMarkDialog dialog;

    CancelListener(BookMarkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.dialog.cancel();
    }
}
