/*
 * Context-menu action: passes the result table to the tree so the tree can change the value of the
 * selected row.
 */
package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangeValueListener implements ActionListener {
    final ExpressionPanel panel;

    ChangeValueListener(ExpressionPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        panel.treeView.applyTableEdit(panel.resultTable);
    }
}
