package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * OK button handler. It submits the text through confirm(), which also closes the dialog.
 */
class OkListener implements ActionListener {
    final SqlConditionDialog dialog;
    OkListener(SqlConditionDialog dlg) {
        dialog = dlg;
    }
    public void actionPerformed(ActionEvent e) {
        dialog.confirm();
    }
}
