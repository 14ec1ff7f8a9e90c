/*
 * Supplies an action listener that ignores every event; it only keeps the SourceLineNode it was
 * built with.
 */
package com.lanbevan.gui.tree2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceLineRemoteNoOpListener implements ActionListener {
    final SourceLineNode node;

    SourceLineRemoteNoOpListener(SourceLineNode node) {
        this.node = node;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }
}
