/*
 * Clear-button action: empties the panel's variable tree through VariableTree.clearAll and touches
 * nothing else.
 */
package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearButtonListener implements ActionListener {
    final ExpressionPanel panel;

    ClearButtonListener(ExpressionPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        panel.treeView.clearAll();
    }
}
