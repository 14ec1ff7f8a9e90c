/*
 * Collapses the selected non-leaf rows together with all their descendants. Each collapse is
 * recursive, so a row whose parent lies under an already chosen node is dropped. The remaining
 * top-most paths are collapsed after the scan.
 */
package com.lanbevan.gui.variables;

import com.lanbevan.gui.tree.ItemNode;
import com.lanbevan.gui.utils.TreeExpansionHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.tree.TreePath;

class CollapseSelectedAction implements ActionListener {

    final VariableTree tree;

    CollapseSelectedAction(VariableTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        int[] rows = tree.getSelectionRows();
        if (rows.length <= 0) {
            return ;
        }
        ArrayList paths = new ArrayList();
        HashSet children = new HashSet();
        for (int r : rows) {
            TreePath p = tree.getPathForRow(r);
            ItemNode tn = (ItemNode)p.getLastPathComponent();
            // Leaves have nothing to collapse and are skipped.
            if (tn.isLeaf()) {
                continue;
            }
            VariableNode n = (VariableNode)tn.getItem();
            VariableNode parent = n.getParentNode();

            // containsAncestor checks the parent against the nodes already chosen. If row a was
            // chosen and its child b comes later, b is skipped because collapsing a already covers
            // it.
            if (tree.containsAncestor(children, parent)) {
                    continue;
            }
            paths.add(p);
            children.add(n);
        }

        // Collapsing only after the scan keeps the row numbers used above valid while paths are
        // still being gathered.
        Iterator it = paths.iterator();
        while (it.hasNext()) {
            TreePath p = (TreePath)it.next();
            TreeExpansionHelper.setExpandedRecursive(tree, p, false);
        }
    }
}
