/*
 * Deferred evaluation callback: when it fires, it adds the held expression to the panel's tree. It
 * then clears the evaluating flag and re-enables the Evaluate button.
 */
package com.lanbevan.gui.variables;

import com.lanbevan.gui.GUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BreakWaitListener implements ActionListener {
    final ExpressionPanel panel;
    final String expression;

    BreakWaitListener(ExpressionPanel aFrom, String expr) {
        panel = aFrom;
        expression = expr;
    }

    public void actionPerformed(ActionEvent evt) {
        panel.treeView.addExpression(expression);
        panel.evaluating = false;
        panel.evaluateButton.setEnabled(true);
        // Restores the label that evaluate swapped for the waiting text while the expression was
        // deferred.
        panel.evaluateButton.setText(GUI.getString("str_evaluate"));
    }
}
