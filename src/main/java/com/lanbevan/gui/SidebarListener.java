/*
 * Menu action that passes the current checked state of the owner's sidebarItem to GUI.setDebugging
 * on each click.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SidebarListener implements ActionListener {
    final MenuBarPanel owner;

    SidebarListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        GUI.setDebugging(owner.sidebarItem.isSelected());
    }
}
