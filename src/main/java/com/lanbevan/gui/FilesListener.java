/*
 * Sends the editor text and the dialog's log view to FilterHelper.buildFileIdCondition. A null
 * result leaves the editor as it was, and any other string replaces its whole text.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 在表达式中添加files筛选的菜单监听
 */
class FilesListener implements ActionListener {
    final SqlConditionDialog dialog;
    FilesListener(SqlConditionDialog dlg) {
        dialog = dlg;
    }
    public void actionPerformed(ActionEvent e) {
        String sql = dialog.sqlArea.getText();
        String s = FilterHelper.buildFileIdCondition(dialog, dialog.logView, sql);
        if (s != null) {
            dialog.sqlArea.setText(s);
        }
    }
}
