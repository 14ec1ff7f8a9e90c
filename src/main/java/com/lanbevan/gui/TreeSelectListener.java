/*
 * Reselects a source tree node from a saved title path held by a RemoveLibraryListener, so
 * selection survives a tree rebuild.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.tree.TreePath;

class TreeSelectListener implements ActionListener {
    final RemoveLibraryListener listener;

    TreeSelectListener(RemoveLibraryListener s) {
        listener = s;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        if (listener.list.size() > 0) {
            SourceNode node = listener.panel.rootNode.findChildByPath(listener.list);
            // If the path no longer resolves to a node, the selection is left unchanged.
            if (node == null)
                return;
            ArrayList path2 = node.getIndexPath();
            ArrayList nodePath2 = new ArrayList();
            com.lanbevan.gui.tree.ItemNode t = listener.panel.tree.getTreeNodeByDataNode(listener.panel.rootNode);
            nodePath2.add(t);
            // The node's index path is mapped onto tree nodes from the root's tree node, giving a
            // TreePath that setSelectionPath accepts.
            t.appendPath(path2, nodePath2);
            TreePath treePath1 = new TreePath(nodePath2.toArray(new com.lanbevan.gui.tree.ItemNode[nodePath2.size()]));
            listener.panel.tree.setSelectionPath(treePath1);
        }
    }
}
