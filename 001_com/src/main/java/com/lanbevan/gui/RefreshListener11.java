package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reopens GUI.defaultPath in the main window. The event and owner are not read.
 */
class RefreshListener11 implements ActionListener {
    final SourceTreePanel owner;

    RefreshListener11(SourceTreePanel d) {
        owner = d;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        GUI.mainWindow.openFile(GUI.defaultPath, false, null, 1);
    }
}
