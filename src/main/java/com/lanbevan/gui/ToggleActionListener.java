/*
 * Menu action that calls setDebugging(true) on the owning MenuBarPanel every time it fires; it
 * never passes false.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener implements ActionListener {
    final MenuBarPanel owner;

    ToggleActionListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
		owner.setDebugging(true);
    }
}
