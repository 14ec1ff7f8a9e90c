/*
 * Enter in the expression field presses the Evaluate button. While an evaluation is pending the
 * button is disabled, so the press does nothing.
 */
package com.lanbevan.gui.variables;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterEvaluateListener extends KeyAdapter {
    final ExpressionPanel panel;

    EnterEvaluateListener(ExpressionPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            panel.evaluateButton.doClick();
        }
    }
}
