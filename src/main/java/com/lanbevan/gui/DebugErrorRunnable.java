/*
 * Shows the generic debug-attach error dialog on the event thread. DebugLauncher.attach queues it
 * when an attach returns false and errors are to be shown.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.ui.OptionDialogs;

import java.awt.Window;
import javax.swing.JOptionPane;

class DebugErrorRunnable implements Runnable {
    final Window window;
    final DebugLauncher owner;

    DebugErrorRunnable(DebugLauncher owner, Window window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void run() {
        // Without a window, the main GUI frame is the dialog's parent.
        OptionDialogs.showMessageDialog(this.window == null ? GUI.instance : this.window, GUI.getString("str_debug_err"), GUI.getString("str_error"), JOptionPane.ERROR_MESSAGE);
    }
}
