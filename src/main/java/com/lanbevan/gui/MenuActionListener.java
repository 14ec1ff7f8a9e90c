/*
 * Menu action that hands its command name to the owner's frameState.executeCommand; a listener
 * built with a null name does nothing when fired.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuActionListener implements ActionListener {

    final MenuBarPanel owner;
    final String name;

    MenuActionListener(MenuBarPanel owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if (name != null)
            owner.frameState.executeCommand(name);
    }
}
