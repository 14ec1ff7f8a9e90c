/*
 * Window listener for the settings dialog: a close request goes through cancel, and the static
 * dialogOpen flag is cleared only once the window has actually closed.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PanelWindowListener extends WindowAdapter {
    final FilterSettingsDialog panel;

    PanelWindowListener(FilterSettingsDialog panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void windowClosing(WindowEvent arg0) {
        panel.cancel();
    }

    @Override
    public void windowClosed(final WindowEvent e) {
        FilterSettingsDialog.dialogOpen = false;
        super.windowClosed(e);
    }
}
