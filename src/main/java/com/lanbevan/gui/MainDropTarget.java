/*
 * Acts on drops over the main tab strip only when they land on the tab holding the drop-target
 * panel. It selects that tab if needed and hands the event to a FileDropHandler for that panel's
 * table.
 */
package com.lanbevan.gui;

import java.awt.Component;
import java.awt.Point;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;

class MainDropTarget extends DropTargetAdapter {

    final GUI gui;
    final PanelManager panelManager;
    
    MainDropTarget(PanelManager panelManager, GUI gui) {
        this.panelManager = panelManager;
        this.gui = gui;
    }

    @Override
    public void drop(final DropTargetDropEvent e) {
        
        Point p = e.getLocation();
        // indexAtLocation gives -1 outside any tab, so a drop on tab content or on empty strip
        // area is not passed on here.
        int tabIndex = panelManager.gui.mainTabs.indexAtLocation(p.x, p.y);
        if(tabIndex >= 0){

            Component tabComp = panelManager.gui.mainTabs.getComponentAt(tabIndex);
            if(tabComp != null && tabComp == panelManager.gui.dropTargetPanel){

                if(panelManager.gui.mainTabs.getSelectedIndex() != tabIndex){
                    panelManager.gui.mainTabs.setSelectedIndex(tabIndex);
                }
                new FileDropHandler(panelManager.gui.dropTargetPanel.table).drop(e);
            }
        }
    }
}
