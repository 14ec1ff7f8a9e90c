/*
 * Opens a remote search for the text of the node bound at construction, with the other two search
 * arguments left empty.
 */
package com.lanbevan.gui.classtree;

import com.lanbevan.gui.RemoteSearchFrame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CopyNodeTextMouseListener extends MouseAdapter {
    final ClassBrowser panel;
    /**
     * Fixed when the listener is created, so later selection changes do not change what is
     * searched.
     */
    final ClassTreeNode node;
    
    CopyNodeTextMouseListener(ClassBrowser panel, ClassTreeNode node) {
        this.panel = panel;
        this.node = node;
    }
    
    @Override
    public void mouseReleased(MouseEvent e) {
        RemoteSearchFrame.openRemoteSearch(node.getText(), "", "");
    }
}
