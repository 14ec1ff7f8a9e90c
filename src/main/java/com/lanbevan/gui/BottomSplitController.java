/*
 * Handles left-button presses on the right-side tool tab strip: it works out a collapse target for
 * the enclosing split pane, calls splitTo with a last argument chosen from the clicked tab, the
 * Ctrl key and the divider position, and then passes the press to the base controller.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.ui.ClosableTabbedPane;
import com.lanbevan.gui.ui.SplitPaneController;
import com.lanbevan.gui.utils.WindowUtils;

import java.awt.event.MouseEvent;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

class BottomSplitController  extends SplitPaneController{

    final GUI gui;
    final PanelManager panelManager;
    
    BottomSplitController(PanelManager panelManager, ClosableTabbedPane bottomTabs, GUI gui) {
        super(bottomTabs);
        this.panelManager = panelManager;
        this.gui = gui;
    }

    @Override
    public void mousePressed(MouseEvent mouseEvent) {
        if(SwingUtilities.isLeftMouseButton(mouseEvent)){
            // The target is the split pane's width minus the tab-area offset plus 8. With width
            // 600 and offset 20 that is 600 - 28 = 572.
            int off = WindowUtils.getTabAreaOffset(panelManager.gui.bottomTabs);
            off += 8;
            JSplitPane bottomTabs = (JSplitPane) panelManager.gui.bottomTabs.getParent();
            int tabIdx = panelManager.gui.bottomTabs.getUI().tabForCoordinate(panelManager.gui.bottomTabs, 
                    mouseEvent.getX(), mouseEvent.getY());
            // On the tab equal to the inherited tabIndex, Ctrl picks 1 when the divider is at or
            // before 0 and 2 otherwise. Without Ctrl, it picks 0 when more than off pixels lie
            // right of a positive divider (a divider at 500 of 600 leaves 100 > 28), else 1.
            if(tabIndex == tabIdx){
                if(mouseEvent.isControlDown()){
                    if(bottomTabs.getDividerLocation() <= 0){
                        splitTo(panelManager.gui.bottomTabs, bottomTabs.getWidth() - off, 0, 1);
                    }else{
                        splitTo(panelManager.gui.bottomTabs, bottomTabs.getWidth() - off, 0, 2);
                    }
                }else{
                    if(bottomTabs.getWidth() - bottomTabs.getDividerLocation() > off &&
                            bottomTabs.getDividerLocation() > 0){
                        splitTo(panelManager.gui.bottomTabs, bottomTabs.getWidth() - off, 0, 0);
                    }else{
                        splitTo(panelManager.gui.bottomTabs, bottomTabs.getWidth() - off, 0, 1);
                    }
                }
            }else{
                // Clicking any other tab calls splitTo, with 1, only when the divider already sits
                // within off pixels of the right edge.
                if(bottomTabs.getWidth() - bottomTabs.getDividerLocation() <= off){
                    splitTo(panelManager.gui.bottomTabs, bottomTabs.getWidth() - off, 0, 1);
                }
            }
        }
        super.mousePressed(mouseEvent);
    }
}
