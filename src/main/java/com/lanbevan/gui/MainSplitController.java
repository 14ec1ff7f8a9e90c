/*
 * Handles left-button presses on the main tool tab strip, which its split pane sizes by height. It
 * chooses a splitTo last argument from the clicked tab, Ctrl and the divider position, then passes
 * the press to the base controller.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.ui.ClosableTabbedPane;
import com.lanbevan.gui.ui.SplitPaneController;
import com.lanbevan.gui.utils.WindowUtils;

import java.awt.event.MouseEvent;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

class MainSplitController extends SplitPaneController{

    final GUI gui;
    final PanelManager panelManager;
    
    MainSplitController(PanelManager panelManager, ClosableTabbedPane mainTabs, GUI gui) {
        super(mainTabs);
        this.panelManager = panelManager;
        this.gui = gui;
    }

    @Override
    public void mousePressed(MouseEvent mouseEvent) {
        if(SwingUtilities.isLeftMouseButton(mouseEvent)){
            // The target is the split pane's height minus the tab-area offset plus 4. A height of
            // 400 with offset 24 gives 400 - 28 = 372.
            int off = WindowUtils.getTabAreaOffset(panelManager.gui.mainTabs);
            off += 4;
            JSplitPane mainTabs = (JSplitPane) panelManager.gui.mainTabs.getParent();
            int tabIdx = panelManager.gui.mainTabs.getUI().tabForCoordinate(panelManager.gui.mainTabs, 
                    mouseEvent.getX(), mouseEvent.getY());
            // On the tab equal to the inherited tabIndex, Ctrl gives 1 when the divider is at or
            // before 0 and 2 otherwise. Without Ctrl, it gives 0 when more than off pixels lie
            // below a positive divider, else 1.
            if(tabIndex == tabIdx){
                if(mouseEvent.isControlDown()){
                    if(mainTabs.getDividerLocation() <= 0){
                        splitTo(panelManager.gui.mainTabs, mainTabs.getHeight() - off, 0, 1);
                    }else{
                        splitTo(panelManager.gui.mainTabs, mainTabs.getHeight() - off, 0, 2);
                    }
                }else{
                    if(mainTabs.getHeight() - mainTabs.getDividerLocation() > off &&
                            mainTabs.getDividerLocation() > 0){
                        splitTo(panelManager.gui.mainTabs, mainTabs.getHeight() - off, 0, 0);
                    }else{
                        splitTo(panelManager.gui.mainTabs, mainTabs.getHeight() - off, 0, 1);
                    }
                }
            }else{
                // Any other tab forces 1 only when the divider is already within off pixels of the
                // bottom.
                if(mainTabs.getHeight() - mainTabs.getDividerLocation() <= off){
                    splitTo(panelManager.gui.mainTabs, mainTabs.getHeight() - off, 0, 1);
                }
            }
        }
        super.mousePressed(mouseEvent);
    }
    
}
