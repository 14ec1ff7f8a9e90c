/*
 * Menu action that calls createLogcatFile on its owning MenuBarPanel each time its item is
 * clicked.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewLogcatListener implements ActionListener {
    final MenuBarPanel owner;

    NewLogcatListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent a) {
        owner.createLogcatFile();
    }
}
