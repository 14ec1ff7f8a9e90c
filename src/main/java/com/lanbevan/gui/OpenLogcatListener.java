/*
 * Menu action that calls openLogcatDatabase on its owning MenuBarPanel each time its item is
 * clicked.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenLogcatListener implements ActionListener {
    final MenuBarPanel owner;

    OpenLogcatListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent a) {
        owner.openLogcatDatabase();
    }
}
