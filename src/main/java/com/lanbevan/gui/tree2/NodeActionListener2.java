package com.lanbevan.gui.tree2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Holds the node whose remote source open received this listener.
 */
class NodeActionListener2 implements ActionListener {
    final SourceLineNode node;

    NodeActionListener2(SourceLineNode node) {
        this.node = node;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }
}
