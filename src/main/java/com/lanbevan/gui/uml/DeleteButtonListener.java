/*
 * Action listener for the dialog's delete button: it sets the result to 2 and then disposes the
 * dialog, so showDialog returns 2.
 */
package com.lanbevan.gui.uml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteButtonListener implements ActionListener {
    final TraceEditDialog dialog;

    DeleteButtonListener(TraceEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.result = 2;
        dialog.dispose();
    }
}
