/*
 * windowClosing hands the close-button press to the held LogViewFrame's close(). windowClosed does
 * nothing, so a completed close triggers no further work from this listener.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Routes the window's close button into LogViewFrame.close().
 */
class LogViewWindowListener extends WindowAdapter {
    final LogViewFrame logViewDialog;

    LogViewWindowListener(LogViewFrame dialog) {
        this.logViewDialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        logViewDialog.close();
    }

    @Override
    public void windowClosed(WindowEvent windowEvent) {
        // no-op
    }
}
