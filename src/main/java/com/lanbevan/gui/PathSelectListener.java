/*
 * After the source tree reloads, reselects the node whose title path was saved by
 * FolderChooseListener.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.tree.TreePath;

class PathSelectListener implements ActionListener {
    final ArrayList paths;
    final FolderChooseListener parent;

    PathSelectListener(FolderChooseListener u, ArrayList list) {
        parent = u;
        paths = list;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // An empty list means no node was selected before the reload, so the selection is left as
        // is.
        if (paths.size() > 0) {
            SourceNode node = parent.owner.rootNode.findChildByPath(paths);
            // The data node's index path is mapped onto tree nodes, starting from the tree node
            // for the root, to build a TreePath Swing can select.
            ArrayList path2 = node.getIndexPath();
            ArrayList nodePath2 = new ArrayList();
            com.lanbevan.gui.tree.ItemNode t = parent.owner.tree.getTreeNodeByDataNode(parent.owner.rootNode);
            nodePath2.add(t);
            t.appendPath(path2, nodePath2);
            TreePath treePath = new TreePath(nodePath2.toArray(new com.lanbevan.gui.tree.ItemNode[nodePath2.size()]));
            parent.owner.tree.setSelectionPath(treePath);
        }
    }
}
