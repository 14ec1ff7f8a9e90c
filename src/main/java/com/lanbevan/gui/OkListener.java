/*
 * Routes the dialog's OK button to confirm(), which may keep the dialog open if validation fails.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {
    final BookMarkDialog dialog;

    OkListener(BookMarkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.dialog.confirm();
    }
}
