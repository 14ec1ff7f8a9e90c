/*
 * Context-menu action: passes the result table to the tree, which copies dumps of the selected
 * rows.
 */
package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyDumpListener implements ActionListener {
    final ExpressionPanel panel;

    CopyDumpListener(ExpressionPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        panel.treeView.copyTableDumps(panel.resultTable);
    }
}
