/*
 * Closing the background-color dialog's window calls its cancel(), the same as the two refresh
 * listeners.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter extends WindowAdapter {
    final BackgroundColorDialog owner;

    WindowCloseAdapter(BackgroundColorDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        owner.cancel();
    }
}
