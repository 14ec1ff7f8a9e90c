/*
 * Copies the path of every selected class-tree row to the system clipboard, one path per line, in
 * the order that getSelectionRows returns them.
 */
package com.lanbevan.gui.classtree;

import com.lanbevan.gui.tree.ItemNode;
import com.lanbevan.gui.utils.SystemUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.TreePath;

/**
 * 复制选中节点处理器
 */
class CopySelectedNodesListener implements ActionListener {
    final ClassBrowser panel;
    
    CopySelectedNodesListener(ClassBrowser panel) {
        this.panel = panel;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        StringBuilder s = new StringBuilder();
        for(int row : panel.classTree.getSelectionRows()) {
            // The separator goes before every entry except the first, so there is no trailing
            // newline. For example, paths a and b give "a\nb".
            if(s.length() > 0) {
                s.append("\n");
            }
            TreePath path = panel.classTree.getPathForRow(row);
            // Each row must hold an ItemNode whose item is a ClassTreeNode, or the casts fail.
            ClassTreeNode node = (ClassTreeNode) ((ItemNode)path.getLastPathComponent()).getItem();
            s.append(node.getPath());
        }
        SystemUtils.copyToClipboard(s.toString());
    }
}
