/*
 * Expands every selected non-leaf row of the tree to a depth typed by the user. The candidate
 * paths are gathered first, and the dialog appears only when at least one row can expand. The
 * depth starts at 1 and changes only if the input parses as a number.
 */
package com.lanbevan.gui.variables;

import com.lanbevan.gui.GUI;
import com.lanbevan.gui.tree.ItemNode;
import com.lanbevan.gui.ui.OptionDialogs;
import com.lanbevan.gui.utils.TextUtils;
import com.lanbevan.gui.utils.WindowUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.tree.TreePath;

class ExpandLevelAction implements ActionListener {

    final VariableTree tree;

    ExpandLevelAction(VariableTree tree) {
        this.tree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        int[] rows = tree.getSelectionRows();
        ArrayList paths = new ArrayList();
        for (int r : rows) {
            TreePath p = tree.getPathForRow(r);
            // Leaves are skipped because there is nothing below them to expand.
            if (!((ItemNode)p.getLastPathComponent()).isLeaf()) {
                paths.add(p);
            }
        }
        // If no selected row can expand, the method returns without asking for a depth.
        if (paths.size() <= 0) {
            return;
        }
        int count = 1;
        String res = OptionDialogs.showInputDialog(WindowUtils.findWindow((Component) tree), GUI.getString("menu_title_expand"),
                GUI.getString("str_expand_level") + ":", 1);
        // Cancelling the dialog yields null and ends the action with no expansion.
        if (res == null) {
            return;
        }
        // Input that is not a base-10 integer, such as "two", leaves count at 1, while "3" sets
        // count to 3.
        if (TextUtils.isParsableInRadix(res, 10)) {
            count = Integer.valueOf(res);
        }

        Iterator it = paths.iterator();
        while (it.hasNext()) {
            // Every gathered path is expanded to the same count.
            VariableTree.expandPathToLevel(tree, (TreePath)it.next(), true, count);
        }
    }
}
