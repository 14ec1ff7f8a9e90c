/*
 * Mouse handler for the left tab strip that moves the divider of its parent split pane through
 * splitTo. splitTo receives the tab area offset, the pane width and a mode of 0, 1 or 2, and the
 * inherited press handling always runs afterwards. Only left-button presses change the layout.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.utils.WindowUtils;

import java.awt.event.MouseEvent;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

class SplitDividerMouseListener extends com.lanbevan.gui.ui.SplitPaneController {
    final GUI gui;

    SplitDividerMouseListener(GUI gui, com.lanbevan.gui.ui.ClosableTabbedPane tabbedPane) {
        super(tabbedPane);
        this.gui = gui;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        JSplitPane allSplit = (JSplitPane) gui.leftTabs.getParent();
        if (SwingUtilities.isLeftMouseButton(e)) {
            int xPostion = WindowUtils.getTabAreaOffset(gui.leftTabs);
            int clickIndex = gui.leftTabs.getUI().tabForCoordinate(gui.leftTabs, e.getX(), e.getY());
            // A press on the tab matching the inherited tabIndex toggles the layout. With Ctrl it
            // picks mode 1 when the divider is within 20 pixels of the right edge, otherwise mode
            // 2. Without Ctrl it picks mode 0 when the divider lies strictly between the tab area
            // and 10 pixels from the right edge, otherwise mode 1; for example width 800, offset
            // 30 and divider 500 give mode 0.
            if (tabIndex == clickIndex) {
                if (e.isControlDown()) {
                    if (allSplit.getDividerLocation() >= allSplit.getWidth() - 20)
                        splitTo(gui.leftTabs, xPostion, allSplit.getWidth(), 1);
                    else
                        splitTo(gui.leftTabs, xPostion, allSplit.getWidth(), 2);
                } else {
                    if (allSplit.getDividerLocation() > xPostion && allSplit.getDividerLocation() < allSplit.getWidth() - 10)
                        splitTo(gui.leftTabs, xPostion, allSplit.getWidth(), 0);
                    else
                        splitTo(gui.leftTabs, xPostion, allSplit.getWidth(), 1);
                }
            } else {
                // A press on any other tab acts only when the divider sits at or left of the tab
                // area, and then applies mode 1.
                if (allSplit.getDividerLocation() <= xPostion) {
                    splitTo(gui.leftTabs, xPostion, allSplit.getWidth(), 1);
                }
            }
        }
        super.mousePressed(e);
    }

}
