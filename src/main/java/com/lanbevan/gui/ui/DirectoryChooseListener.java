/*
 * Forwards each action event to FileChooser.enterSelectedDirectory and ignores the event;
 * FileChooser attaches it to a hidden default button, so pressing Enter opens the selected
 * directory.
 */
package com.lanbevan.gui.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DirectoryChooseListener implements ActionListener {

    final FileChooser owner;

    DirectoryChooseListener(FileChooser owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.enterSelectedDirectory();
    }
}
