package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that shows the UML trace list tool, where trace groups are set up.
 */
class UmlTraceSettingListener implements ActionListener {
    final MenuBarPanel owner;

    UmlTraceSettingListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        GUI.instance.panelManager.toggleEntry("UMLTrace");
    }
}
