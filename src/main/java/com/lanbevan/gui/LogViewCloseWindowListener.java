/*
 * windowClosing forwards the close-button press to the held LogViewFrame's close(). windowClosed
 * is left empty, so a finished close triggers nothing more here.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Routes the window's close button into LogViewFrame.close().
 */
class LogViewCloseWindowListener extends WindowAdapter {
    final LogViewFrame dialog;

    LogViewCloseWindowListener(LogViewFrame dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent windowEvent) {
        dialog.close();
    }

    @Override
    public void windowClosed(WindowEvent windowEvent) {
        // no-op
    }
}
