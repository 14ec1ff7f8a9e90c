/*
 * Binds the Escape key to cancel() on the bookmark dialog, so it behaves like the Cancel button.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EscapeKeyListener implements ActionListener {
    final BookMarkDialog dialog;

    EscapeKeyListener(BookMarkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.dialog.cancel();
    }
}
