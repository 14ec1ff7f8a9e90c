/*
 * Turns a window-closing request into SqlConditionDialog.cancel(). This is needed because the
 * dialog's default close operation does nothing.
 */
package com.lanbevan.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SqlWindowCloseListener extends WindowAdapter {
    final SqlConditionDialog dialog;
    SqlWindowCloseListener(SqlConditionDialog dlg) {
        dialog = dlg;
    }
    public void windowClosing(WindowEvent e) {
        dialog.cancel();
    }
}
