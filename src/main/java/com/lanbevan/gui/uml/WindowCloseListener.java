/*
 * Routes the window close button to cancel, because the dialog itself is set to do nothing on
 * close.
 */
package com.lanbevan.gui.uml;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
    final TraceEditDialog dialog;

    WindowCloseListener(TraceEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.cancel();
    }
}
