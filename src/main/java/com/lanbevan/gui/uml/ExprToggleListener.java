/*
 * Action listener that enables the expression area exactly when the expression check box is
 * selected, read again on each click.
 */
package com.lanbevan.gui.uml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExprToggleListener implements ActionListener {
    final TraceEditDialog dialog;

    ExprToggleListener(TraceEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.exprArea.setEnabled(dialog.exprCheckBox.isSelected());
    }
}
