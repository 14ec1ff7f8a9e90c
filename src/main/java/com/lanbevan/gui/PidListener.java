/*
 * Sends the editor text and the dialog's log view to FilterHelper.buildPidCondition. A null result
 * keeps the editor text, and any other result replaces it entirely.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 在表达式中添加PID筛选的菜单监听
 */
class PidListener implements ActionListener {
    final SqlConditionDialog dialog;
    PidListener(SqlConditionDialog dlg) {
        dialog = dlg;
    }
    public void actionPerformed(ActionEvent e) {
        String sql = dialog.sqlArea.getText();
        String s = FilterHelper.buildPidCondition(dialog, dialog.logView, sql);
        if (s != null) {
            dialog.sqlArea.setText(s);
        }
    }
}
