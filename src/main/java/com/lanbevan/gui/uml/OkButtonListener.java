/*
 * Action listener for the OK button that calls the dialog's save, which writes the fields back and
 * sets result to 1.
 */
package com.lanbevan.gui.uml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener {
    final TraceEditDialog dialog;

    OkButtonListener(TraceEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.save();
    }
}
