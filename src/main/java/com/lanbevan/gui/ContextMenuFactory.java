/*
 * Builds the popup menu for a SearchDialog: one close-logview item whose CloseLogViewListener
 * closes the views selected in that dialog. Each call makes a fresh menu and listener bound to the
 * given dialog.
 */
package com.lanbevan.gui;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.lanbevan.gui.ui.MenuProvider;
import com.lanbevan.gui.ui.SearchDialog;

class ContextMenuFactory implements MenuProvider {
    final LogCatWindow table;

    ContextMenuFactory(final LogCatWindow log) {
        super();
        this.table = log;
    }

    @Override
    public JPopupMenu createPopupMenu(final SearchDialog view) {
        final JPopupMenu menu = new JPopupMenu();
        final JMenuItem closeViewItem = new JMenuItem(GUI.getString("str_close_logview"));
        closeViewItem.addActionListener(new CloseLogViewListener(this, view));
        menu.add(closeViewItem);
        return menu;
    }
}
