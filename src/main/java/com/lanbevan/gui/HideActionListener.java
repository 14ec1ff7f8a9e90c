/*
 * Menu action that calls openSourceFile on the owning MenuBarPanel, whatever the event.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideActionListener implements ActionListener {
    final MenuBarPanel owner;

    HideActionListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
		owner.openSourceFile();
    }
}
