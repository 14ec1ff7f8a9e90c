/*
 * Stores the check box state in the Settings dumpOnExit flag, then rebuilds the tree, since
 * copyTree shows kind-3 nodes only while that flag is set.
 */
package com.lanbevan.gui.codeparser;

import com.lanbevan.gui.Settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class ShowVariablesAction implements ActionListener {
    final CodeTree tree;
    final JCheckBoxMenuItem item;

    ShowVariablesAction(CodeTree codeTree, JCheckBoxMenuItem menuItem) {
        tree = codeTree;
        item = menuItem;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        Settings.getInstance().dumpOnExit = item.isSelected();
        tree.refresh();
    }
}
