package com.lanbevan.gui.classtree;

import com.lanbevan.gui.tree.ItemNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 浏览当前选中事件处理器
 */
class ViewSelectedNodeListener implements ActionListener {
    final ClassBrowser panel;
    
    ViewSelectedNodeListener(ClassBrowser panel) {
        this.panel = panel;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Views only the node from getSelectionPath, by its type name. Its item must be a
        // ClassTreeNode.
        ItemNode currentNode = (ItemNode) panel.classTree.getSelectionPath().getLastPathComponent();
        ClassTreeNode r = (ClassTreeNode) currentNode.getItem();
        panel.displayState.executeCommand("view " + r.getTypeName());
    }
}
