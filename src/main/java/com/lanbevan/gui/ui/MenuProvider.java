package com.lanbevan.gui.ui;

import javax.swing.JPopupMenu;

/**
 * Builds the popup menu of a SearchDialog's menu button, anew on each click.
 */
public interface MenuProvider {

    JPopupMenu createPopupMenu(SearchDialog dialog);
}
