package com.lanbevan.gui;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Fills View > Tools with one check item per registered tool tab (and the configure item) each time
 * the menu opens, since the tools are registered only after the menu bar is built.
 */
class ToolsMenuListener implements MenuListener {
    final MenuBarPanel owner;

    ToolsMenuListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void menuSelected(MenuEvent e) {
        GUI.instance.panelManager.populateMenu(owner.toolsMenu);
    }

    @Override
    public void menuDeselected(MenuEvent e) {
    }

    @Override
    public void menuCanceled(MenuEvent e) {
    }
}
