package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Moves the console between the main panel and its tool window.
 */
class ConsoleShowInToolListener implements ActionListener {
    final LogViewer viewer;

    ConsoleShowInToolListener(LogViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (GUI.consoleVisible) {
            GUI.showInTool(viewer);
        } else {
            GUI.showInMainPanel(viewer);
        }
    }
}
