/*
 * Opens a remote search for the text of the selected tree node when the tree has a selection.
 */
package com.lanbevan.gui.classtree;

import com.lanbevan.gui.RemoteSearchFrame;
import com.lanbevan.gui.tree.ItemNode;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CopySelectedTextMouseListener extends MouseAdapter {
    final ClassBrowser panel;
    
    CopySelectedTextMouseListener(ClassBrowser panel) {
        this.panel = panel;
    }
    
    @Override
    public void mouseReleased(MouseEvent e) {
        // Nothing happens with no selection. With several rows selected, only the node from
        // getSelectionPath is searched.
        if(panel.classTree.getSelectionCount() > 0) {
            ItemNode path = (ItemNode) panel.classTree.getSelectionPath().getLastPathComponent();
            ClassTreeNode r = (ClassTreeNode) path.getItem();
            RemoteSearchFrame.openRemoteSearch(r.getText(), "", "");
        }
    }
}
