/*
 * Context-menu action: passes the result table to the tree, which copies the names of the selected
 * rows.
 */
package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyNameListener implements ActionListener {
    final ExpressionPanel panel;

    CopyNameListener(ExpressionPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        panel.treeView.copyTableNames(panel.resultTable);
    }
}
