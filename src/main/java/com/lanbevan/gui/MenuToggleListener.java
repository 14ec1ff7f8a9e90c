/*
 * Shows or hides a tool panel when its View menu check box is toggled, keeping the hidden-panel
 * set and the saved settings in step.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class MenuToggleListener implements ActionListener {

    final JCheckBoxMenuItem item;
    final PanelManager panelManager;

    MenuToggleListener(PanelManager panelManager, JCheckBoxMenuItem item) {
        this.panelManager = panelManager;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // The action command is the entry's path, which PanelManager.populateMenu sets.
        String key = item.getActionCommand();
        FileEntry entry = panelManager.entries.get(key);
        if(item.isSelected()){
            panelManager.showEntry(entry, -1, true);
            panelManager.hiddenPanels.remove(entry.path);
            panelManager.saveHidden();
        }else{
            // Closing uses the stored tab key in the pane the entry's kind places it in. The title
            // is then cleared, so later checks treat the entry as not shown.
            if(entry.defaultIndex == GUI.MAIN_KIND){
                panelManager.gui.mainTabs.closeTab(entry.title);
            }else{
                panelManager.gui.bottomTabs.closeTab(entry.title);
            }
            entry.title = null;
            panelManager.hiddenPanels.add(entry.path);
            panelManager.saveHidden();
        }
    }
    
}
