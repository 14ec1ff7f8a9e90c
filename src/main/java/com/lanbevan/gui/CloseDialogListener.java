/*
 * Hands a window-closing event for the break panel's window to the panel's close() method.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseDialogListener extends WindowAdapter {
    final BreakPanel panel;

    CloseDialogListener(BreakPanel panel) {
        this.panel = panel;
    }

    @Override
    public void windowClosing(WindowEvent windowEvent) {
        this.panel.close();
    }
}
