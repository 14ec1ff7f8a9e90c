package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that opens the class and method search dialog.
 */
class OpenClassListener implements ActionListener {
    final MenuBarPanel owner;

    OpenClassListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SearchDialogLauncher.openSearchDialog();
    }
}
