package com.lanbevan.gui.ui;

import javax.swing.JPopupMenu;

/**
 *  The PopupMenuCreator interface.
 */
public interface PopupMenuCreator {
    /**
     *  Callback in which the creator can modify the popup menu.
     */
    public JPopupMenu createPopupMenu(SearchDialog searchDialog);
}
