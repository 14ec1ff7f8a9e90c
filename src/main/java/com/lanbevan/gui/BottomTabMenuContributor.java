/*
 * Extends the right-side pane's tab popup with a tool configuration item and with split menu
 * items.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.ui.TabMenuContributor;
import com.lanbevan.gui.utils.WindowUtils;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;

class BottomTabMenuContributor implements TabMenuContributor{

    final GUI gui;
    final PanelManager panelManager;
    
    BottomTabMenuContributor(PanelManager panelManager, GUI gui) {
        this.panelManager = panelManager;
        this.gui = gui;
    }
            
    @Override
    public void contributeMenuItems(JPopupMenu popupMenu, Component component){
        JMenuItem jmenu;
        // The separator keeps these items apart from whatever the popup already holds.
        popupMenu.addSeparator();
        jmenu = new JMenuItem(GUI.getString("str_config_tool"));
        jmenu.addActionListener(new BottomToolConfigListener(this));
        popupMenu.add(jmenu);

        // This uses the same target as BottomSplitController: split-pane width minus the tab-area
        // offset plus 8, with 0 as the second value.
        JSplitPane bottomTabs = (JSplitPane) panelManager.gui.bottomTabs.getParent();
        int off = WindowUtils.getTabAreaOffset(panelManager.gui.bottomTabs);
        off += 8;
        panelManager.gui.bottomTabs.addSplitMenuItems(popupMenu, 
                bottomTabs.getWidth() - off, 0);

    }
}
