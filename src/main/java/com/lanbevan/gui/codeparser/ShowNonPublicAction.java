/*
 * Stores the check box state in the Settings showTooltips flag, then rebuilds the tree, because
 * copyTree reads that flag to hide flagged kind-2 and kind-3 nodes.
 */
package com.lanbevan.gui.codeparser;

import com.lanbevan.gui.Settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class ShowNonPublicAction implements ActionListener {
    final CodeTree tree;
    final JCheckBoxMenuItem item;

    ShowNonPublicAction(CodeTree codeTree, JCheckBoxMenuItem menuItem) {
        tree = codeTree;
        item = menuItem;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        Settings.getInstance().showTooltips = item.isSelected();
        tree.refresh();
    }
}
