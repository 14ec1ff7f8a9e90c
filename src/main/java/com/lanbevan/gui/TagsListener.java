/*
 * Sends the editor text and the dialog's log view to FilterHelper.buildTagCondition. A null result
 * leaves the editor unchanged, and any other result replaces its whole text.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 在表达式中添加TAG筛选的菜单监听
 */
class TagsListener implements ActionListener {
    final SqlConditionDialog dialog;
    TagsListener(SqlConditionDialog dlg) {
        dialog = dlg;
    }
    public void actionPerformed(ActionEvent e) {
        String sql = dialog.sqlArea.getText();
        String s = FilterHelper.buildTagCondition(dialog, dialog.logView, sql);
        if (s != null) {
            dialog.sqlArea.setText(s);
        }
    }
}
