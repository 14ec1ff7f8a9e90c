/*
 * Shows a launch-failure dialog with the connection error's text on the event thread.
 * DebugLauncher.attach queues it when the attach throws ConnectFailedException.
 */
package com.lanbevan.gui;

import com.lanbevan.debug.ConnectFailedException;
import com.lanbevan.gui.ui.OptionDialogs;

import java.awt.Window;
import javax.swing.JOptionPane;

class LaunchFailRunnable implements Runnable {
    final Window window;
    final ConnectFailedException error;
    final DebugLauncher owner;

    LaunchFailRunnable(DebugLauncher owner, Window window, ConnectFailedException error) {
        this.owner = owner;
        this.window = window;
        this.error = error;
    }

    @Override
    public void run() {
        // Without a window the main GUI frame is the parent; the message appends the exception's
        // string form.
        OptionDialogs.showMessageDialog(this.window == null ? GUI.instance : this.window, GUI.getString("str_luanch_fail") + ": " + this.error, GUI.getString("str_luanch_fail"), JOptionPane.ERROR_MESSAGE);
    }
}
