/*
 * Menu action that calls the static GUI.openLogcat on each click, with no path taken from the menu
 * or its owner.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenDefaultLogcatListener implements ActionListener {
    final MenuBarPanel owner;

    OpenDefaultLogcatListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        GUI.openLogcat();
    }
}
