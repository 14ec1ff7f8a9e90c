package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that saves the active editor or tool panel under a new name.
 */
class SaveFileAsListener implements ActionListener {
    final MenuBarPanel owner;

    SaveFileAsListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.goForwardInHistory();
    }
}
