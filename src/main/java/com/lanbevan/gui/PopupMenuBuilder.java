/*
 * Fills a tab popup menu when asked: it clears the menu and has gui.leftTabs add split items,
 * using the tab area offset and the width of its parent. The parent must be a JSplitPane or the
 * cast throws; the component argument is not consulted.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.utils.WindowUtils;

import java.awt.Component;

import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;

class PopupMenuBuilder implements com.lanbevan.gui.ui.TabMenuContributor {

    final GUI gui;
    PopupMenuBuilder(GUI gui) {
        this.gui = gui;
    }

    @Override
    public void contributeMenuItems(JPopupMenu popupMenu, Component component) {
        popupMenu.removeAll();
        JSplitPane splitPane = (JSplitPane) gui.leftTabs.getParent();
        int xPostion = WindowUtils.getTabAreaOffset(gui.leftTabs);
        gui.leftTabs.addSplitMenuItems(popupMenu, xPostion, splitPane.getWidth());
    }
}
