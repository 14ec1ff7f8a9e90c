/*
 * Action that shows a structure node in the tree view of a StructurePanel, switching the panel
 * from its table to the tree and clearing the hint.
 */
package com.lanbevan.gui;

import com.lanbevan.gui.codeparser.StructNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LocateNodeListener implements ActionListener {
    final StructurePanel panel;

    final StructNode node;

    LocateNodeListener(StructurePanel yw1, StructNode j) {
        panel = yw1;
        node = j;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.tree.locateCurrentNode(node);
        // Tree and table share the space, so one is shown and the other hidden.
        panel.treeScroll.setVisible(true);
        panel.tableScroll.setVisible(false);
        panel.tree.setHintKey("");
    }
}
