/*
 * Action that calls confirm on the owning SqlConditionDialog; SqlEscapeListener calls cancel on
 * the same dialog.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SqlOkListener implements ActionListener {
    final SqlConditionDialog dialog;
    SqlOkListener(SqlConditionDialog dlg) {
        dialog = dlg;
    }
    public void actionPerformed(ActionEvent e) {
        dialog.confirm();
    }
}
