package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the search over the lines of the active editor; used by the Edit menu and the editor tab
 * menu.
 */
class SearchCurrentFileListener implements ActionListener {
    final MenuBarPanel menu;
    final EditorTabMenuContributor builder;

    SearchCurrentFileListener(MenuBarPanel menu) {
        this.menu = menu;
        this.builder = null;
    }

    SearchCurrentFileListener(EditorTabMenuContributor builder) {
        this.menu = null;
        this.builder = builder;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SearchMenus.openSearch(true, false);
    }
}
