/*
 * Reacts to tab events on the right-side pane. Selection calls onShowTab on matching plugin tools.
 * Removal marks the matching entry hidden, saves that, and hides the pane when the tab count is 1
 * or less.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.ui.TabEventListener;
import com.lanbevan.plugin.PluginTool;

class BottomTabListener implements TabEventListener{

    final GUI gui;
    final PanelManager panelManager;
    
    BottomTabListener(PanelManager panelManager, GUI gui) {
        this.panelManager = panelManager;
        this.gui = gui;
    }
    
    
    @Override
    public void onTabSelected(String key) {
        // Entry titles hold tab keys, so every entry whose key matches and whose component is a
        // PluginTool gets onShowTab.
        for (FileEntry e : panelManager.entries.values()) {
            if (e.title != null && e.title.equals(key) && e.component instanceof PluginTool)
                ((PluginTool) e.component).onShowTab();
        }
    }

    @Override
    public void onTabRemoved(String key) {
        // Matching is case-insensitive and stops at the first hit in order. That entry's menu
        // check box is cleared, its title is reset to null and its path is saved as hidden.
        for(String path : panelManager.order){
            FileEntry e = panelManager.entries.get(path);
            if(e.title != null && 
                    e.title.compareToIgnoreCase(key) == 0){
                if(e.menuItem != null)
                    e.menuItem.setSelected(false);
                e.title = null;
                panelManager.hiddenPanels.add(e.path);
                panelManager.saveHidden();
                break;
            }
        }
        
        if(panelManager.gui.bottomTabs.getTabCount() <= 1){
            panelManager.gui.bottomTabs.setVisible(false);
        }
    }
    
    @Override
    public void onTabDeselected(String key) {
    }
    
}
