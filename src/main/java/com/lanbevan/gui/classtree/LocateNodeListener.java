/*
 * Selects and reveals the bound node in the class tree, and switches the browser from its table
 * view back to the tree view.
 */
package com.lanbevan.gui.classtree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 节点Locate处理器
 */
class LocateNodeListener implements ActionListener {
    final ClassBrowser panel;
    final ClassTreeNode node;
    
    LocateNodeListener(ClassBrowser panel, ClassTreeNode node) {
        this.panel = panel;
        this.node = node;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.classTree.locateCurrentNode(node);
        // The tree is shown and the table hidden before updateUI, so the panel is redrawn with the
        // tree visible.
        panel.treeScroll.setVisible(true);
        panel.tableScroll.setVisible(false);
        panel.classTree.setHintKey("");
        panel.mainPanel.updateUI();
    }
}
