/*
 * Menu action that calls closeCurrentSession on the static GUI.instance each time its item is
 * clicked.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SwitchToolsListener implements ActionListener {
    final MenuBarPanel owner;

    SwitchToolsListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent a) {
        GUI.instance.closeCurrentSession();
    }
}
