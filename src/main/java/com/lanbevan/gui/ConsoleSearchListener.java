package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the console's find dialog with the selected text.
 */
class ConsoleSearchListener implements ActionListener {
    final LogViewer viewer;

    ConsoleSearchListener(LogViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        viewer.showSelectionDialog();
    }
}
