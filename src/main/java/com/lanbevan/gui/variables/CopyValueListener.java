/*
 * Context-menu action: passes the result table to the tree, which copies the values of the
 * selected rows.
 */
package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyValueListener implements ActionListener {
    final ExpressionPanel panel;

    CopyValueListener(ExpressionPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        panel.treeView.copyTableValues(panel.resultTable);
    }
}
