/*
 * Brings the window that holds the combo box to the front once queued events have run.
 */
package com.lanbevan.gui.ui;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JFrame;

class WindowRaiseTask implements Runnable {
    final Component window;
    final MoreItemComboBox combo;

    WindowRaiseTask(MoreItemComboBox combo, Component window) {
        this.combo = combo;
        this.window = window;
    }

    public void run() {
        // Only JDialog and JFrame windows are raised; anything else, including null, is left
        // alone.
        if (window instanceof JDialog) {
            ((JDialog) window).toFront();
        }
        else if (window instanceof JFrame) {
            ((JFrame) window).toFront();
        }
    }
}
