/*
 * Action that calls cancel on the owning SqlConditionDialog; SqlOkListener is its confirming
 * counterpart.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SqlEscapeListener implements ActionListener {
    final SqlConditionDialog dialog;
    SqlEscapeListener(SqlConditionDialog dlg) {
        dialog = dlg;
    }
    public void actionPerformed(ActionEvent e) {
        dialog.cancel();
    }
}
