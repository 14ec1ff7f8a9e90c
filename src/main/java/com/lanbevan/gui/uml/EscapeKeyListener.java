/*
 * Action listener bound to the Escape key that closes the dialog through cancel, so the result
 * stays unchanged.
 */
package com.lanbevan.gui.uml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EscapeKeyListener implements ActionListener {
    final TraceEditDialog dialog;

    EscapeKeyListener(TraceEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.cancel();
    }
}
