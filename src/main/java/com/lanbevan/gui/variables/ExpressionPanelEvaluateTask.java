/*
 * Runs an expression on a worker thread: it adds the expression to the panel's tree, then returns
 * to the event thread to clear the evaluating flag and re-enable the button.
 */
package com.lanbevan.gui.variables;

import javax.swing.SwingUtilities;

class ExpressionPanelEvaluateTask implements Runnable {
    final ExpressionPanel panel;
    final String expression;

    ExpressionPanelEvaluateTask(ExpressionPanel panel, String expression) {
        this.panel = panel;
        this.expression = expression;
    }

    public void run() {
        panel.treeView.addExpression(expression);
        // The flag and button change on the event thread, where Swing components are meant to be
        // updated.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                panel.evaluating = false;
                panel.evaluateButton.setEnabled(true);
            }
        });
    }
}
