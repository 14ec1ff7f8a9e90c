/*
 * Check-box menu listener that copies the item's selected state into the shared AppConfig2 display
 * option, then repaints whichever view it was given.
 */
package com.lanbevan.gui.variables;

import com.lanbevan.gui.AppConfig2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JTable;

class CheckBoxToggleAction implements ActionListener {

    final VariableTree tree;
    final JCheckBoxMenuItem item;
    final JTable table;

    CheckBoxToggleAction(VariableTree tree, JCheckBoxMenuItem item, JTable table) {
        this.tree = tree;
        this.item = item;
        this.table = table;
    }

    public void actionPerformed(ActionEvent e) {
        AppConfig2.getInstance().displayOption = item.isSelected();
        // The same flag is stored in VariableNode.expandedIds under this tree's hash code, so the
        // choice is kept per tree instance.
        VariableNode.expandedIds.put(tree.hashCode(), AppConfig2.getInstance().displayOption);
        // When a table is supplied it is repainted instead of the tree; passing null repaints the
        // tree.
        if (table != null) {
            table.updateUI();
        } else {
            tree.updateUI();
        }
    }
}
