/*
 * Routes the Cancel button to SqlConditionDialog.cancel(), which disposes the frame without
 * calling the callback.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SqlCancelListener implements ActionListener {
    final SqlConditionDialog dialog;
    SqlCancelListener(SqlConditionDialog dlg) {
        dialog = dlg;
    }
    public void actionPerformed(ActionEvent e) {
        dialog.cancel();
    }
}
