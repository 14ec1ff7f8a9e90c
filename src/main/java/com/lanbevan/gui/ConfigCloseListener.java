/*
 * Window listener that routes a window-closing request on the settings dialog to the dialog's
 * cancel method.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ConfigCloseListener extends WindowAdapter {
    final SettingsDialog owner;

    ConfigCloseListener(SettingsDialog owner) {
        this.owner = owner;
    }

    public void windowClosing(WindowEvent e) {
        owner.cancel();
    }
}
