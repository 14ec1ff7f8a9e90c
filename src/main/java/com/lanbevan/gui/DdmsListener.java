/*
 * Menu action that calls the static MenuBarPanel.launchDdms each time it fires, apart from the
 * owner instance it holds.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DdmsListener implements ActionListener {
    final MenuBarPanel owner;

    DdmsListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        MenuBarPanel.launchDdms();
    }
}
