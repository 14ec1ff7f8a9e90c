/*
 * Closes the trace list dialog when the close button fires, through the same close() that the
 * window close listener uses.
 */
package com.lanbevan.gui.uml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogAction implements ActionListener {
    final TraceListDialog dialog;

    CloseDialogAction(TraceListDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Invoked when an action occurs.
     *
     * @param e
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.close();

    }
}
