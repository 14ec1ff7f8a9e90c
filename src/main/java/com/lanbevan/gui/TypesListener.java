/*
 * Passes the editor text to FilterHelper.buildTypeCondition with the dialog but no log view. The
 * editor text is replaced by the result unless that result is null.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 在表达式中添加TYPE筛选的菜单监听
 */
class TypesListener implements ActionListener {
    final SqlConditionDialog dialog;
    TypesListener(SqlConditionDialog dlg) {
        dialog = dlg;
    }
    public void actionPerformed(ActionEvent e) {
        String sql = dialog.sqlArea.getText();
        String s = FilterHelper.buildTypeCondition(dialog, sql);
        if (s != null) {
            dialog.sqlArea.setText(s);
        }
    }
}
