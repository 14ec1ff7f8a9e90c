/*
 * Handles tab events for the two kinds of tab that PanelManager tracks. Tool tabs are found by
 * title among its entries. Other tabs, such as logcat and embedded panels, are kept in its
 * components map. Removing a tab either hides a tool or releases a panel. Selecting or deselecting
 * a tab tells a matching plugin tool that it is shown or hidden. Selecting a logcat tab also
 * reloads it and puts its model in the table.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.ui.TabEventListener;
import com.lanbevan.plugin.PluginTool;

import java.awt.Component;

class ToolTabListener implements TabEventListener{

    final GUI gui;
    final PanelManager panelManager;
    
    ToolTabListener(PanelManager panelManager, GUI gui) {
        this.panelManager = panelManager;
        this.gui = gui;
    }
    
    /**
     * Tool tabs match case-insensitively. Closing one unchecks it, marks it hidden and persists
     * that, then returns before the log-panel cleanup.
     */
    @Override
    public void onTabRemoved(String key){
        // Entries are visited in panelManager.order. A null title marks a tool that is already
        // hidden, so such an entry never matches.
        for(String path : panelManager.order){
            FileEntry e = panelManager.entries.get(path);
            if(e.title != null && 
                    e.title.compareToIgnoreCase(key) == 0){
                if(e.menuItem != null)
                    e.menuItem.setSelected(false);
                // Clearing the title stops later tab events from matching this entry. Adding the
                // path to hiddenPanels and saving lets the tool stay hidden the next time.
                e.title = null;
                panelManager.hiddenPanels.add(e.path);
                panelManager.saveHidden();
                return;
            }
        }
        // Non-tool tabs are released. The active embedded panel is cleared so nothing refers to a
        // closed panel.
        Component cmp = panelManager.components.get(key);
        if(cmp != null){
            panelManager.components.remove(key);
            if(cmp instanceof LogPanel){
                ((LogPanel)cmp).release(false);
            } else if (cmp instanceof EmbeddedPanel) {
                ((EmbeddedPanel) cmp).release();
                ((EmbeddedPanel) cmp).model.closeAll();
                if (cmp == GUI.activeEmbeddedPanel)
                    GUI.activeEmbeddedPanel = null;
            }
        }
    }
    
    @Override
    public void onTabSelected(String key) {
        // These matches use equals and are case-sensitive, unlike removal. A key that differs from
        // a tool's title only in case gets no onShowTab or onHideTab call.
        for (FileEntry e : panelManager.entries.values()) {
            if (e.title != null && e.title.equals(key) && e.component instanceof PluginTool)
                ((PluginTool) e.component).onShowTab();
        }
        
        EmbeddedPanel pnl = GUI.logcatPanels.get(key);
        if(pnl != null){
            pnl.reload();
            String title = panelManager.gui.mainTabs.getTabTitle(key);
            // The check keeps the '*' prefix from stacking up on repeated selection.
            if(!title.startsWith("*")){
                panelManager.gui.mainTabs.setTabTitle(key, "*" + title);
            }
            // Runs after the title update, so the table shows the model of the logcat tab that was
            // just selected.
            panelManager.gui.showTable(pnl.getModel());
        }
    }

    @Override
    public void onTabDeselected(String key) {
        for (FileEntry e : panelManager.entries.values()) {
            if (e.title != null && e.title.equals(key) && e.component instanceof PluginTool)
                ((PluginTool) e.component).onHideTab();
        }
    }
    
}
