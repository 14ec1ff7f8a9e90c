/*
 * Routes the window's title-bar close to the dialog's close(), which is needed because the dialog
 * sets DO_NOTHING_ON_CLOSE.
 */
package com.lanbevan.gui.uml;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// listen for window close event
class DialogWindowCloseListener extends WindowAdapter {
    final TraceListDialog dialog;

    DialogWindowCloseListener(TraceListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.close();
    }

}
