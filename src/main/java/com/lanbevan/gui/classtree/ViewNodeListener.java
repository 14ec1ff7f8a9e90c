/*
 * Runs a view command for the bound node's type name through the panel's display state. For
 * example, type a.B becomes the command "view a.B".
 */
package com.lanbevan.gui.classtree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 节点View处理器
 */
class ViewNodeListener implements ActionListener {
    final ClassBrowser panel;
    final ClassTreeNode node;
    
    ViewNodeListener(ClassBrowser panel, ClassTreeNode node) {
        this.panel = panel;
        this.node = node;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.displayState.executeCommand("view " + node.getTypeName());
    }
}
