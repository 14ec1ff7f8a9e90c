/*
 * Evaluate-button action: passes the expression field's current text, untrimmed, to
 * ExpressionPanel.evaluate.
 */
package com.lanbevan.gui.variables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EvaluateButtonListener implements ActionListener {
    final ExpressionPanel panel;

    EvaluateButtonListener(ExpressionPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {
        panel.evaluate(panel.expressionField.getText());
    }
}
