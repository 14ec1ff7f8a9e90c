/*
 * Adds a tool configuration item and split menu items to the main tab strip's popup.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.ui.TabMenuContributor;
import com.lanbevan.gui.utils.WindowUtils;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;

class MainTabMenuContributor implements TabMenuContributor{

    final GUI gui;
    final PanelManager panelManager;
    
    MainTabMenuContributor(PanelManager panelManager, GUI gui) {
        this.panelManager = panelManager;
        this.gui = gui;
    }
            
    @Override
    public void contributeMenuItems(JPopupMenu popupMenu, Component component){
        JMenuItem jmenu;
        popupMenu.addSeparator();
        jmenu = new JMenuItem(GUI.getString("str_config_tool"));
        jmenu.addActionListener(new MainToolConfigListener(this));
        popupMenu.add(jmenu);
        
        // Same target as MainSplitController (split-pane height minus the tab-area offset plus 4),
        // so splits from the menu and splits from a click land at the same place.
        JSplitPane mainTabs = (JSplitPane) panelManager.gui.mainTabs.getParent();
        int off = WindowUtils.getTabAreaOffset(panelManager.gui.mainTabs);
        off += 4;
        panelManager.gui.mainTabs.addSplitMenuItems(popupMenu, 
                mainTabs.getHeight() - off, 0);
    }
}
