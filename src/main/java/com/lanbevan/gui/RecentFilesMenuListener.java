/*
 * Calls the owner's rebuildRecentFiles each time the menu is opened, so its entries are rebuilt
 * just before they are shown; deselecting or cancelling the menu does nothing.
 */
package com.lanbevan.gui;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class RecentFilesMenuListener implements MenuListener {
    final MenuBarPanel owner;

    RecentFilesMenuListener(MenuBarPanel owner) {
        this.owner = owner;
    }

    @Override
    public void menuSelected(MenuEvent e) {
        owner.rebuildRecentFiles();
    }

    @Override
    public void menuDeselected(MenuEvent e) {

    }

    @Override
    public void menuCanceled(MenuEvent e) {

    }
}
