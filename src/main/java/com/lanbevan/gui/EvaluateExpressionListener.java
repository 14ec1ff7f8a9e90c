/*
 * Forwards any action to the owner panel's evaluateExpression and does not inspect the event.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EvaluateExpressionListener implements ActionListener {
    final SourceEditorPanel owner;

    EvaluateExpressionListener(SourceEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.evaluateExpression();
    }
}
