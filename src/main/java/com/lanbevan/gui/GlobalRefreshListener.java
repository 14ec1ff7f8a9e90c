/*
 * Runs the application-wide GUI.refreshGlobal for any action event it receives, whichever editor
 * panel owns it.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GlobalRefreshListener implements ActionListener {

    final SourceEditorPanel owner;
    GlobalRefreshListener(SourceEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        GUI.refreshGlobal();
    }
}
