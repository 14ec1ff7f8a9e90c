/*
 * Context-menu action: passes the result table to the tree, which shows information for the
 * selected row.
 */
package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewVarListener implements ActionListener {
    final ExpressionPanel panel;

    ViewVarListener(ExpressionPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        panel.treeView.showTableNodeInfo(panel.resultTable);
    }
}
