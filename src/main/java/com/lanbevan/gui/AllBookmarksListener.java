/*
 * Puts LogCatWindow.bookmarkQuery into the SQL condition editor. Whitespace-only text is replaced
 * by the query outright, and other text is merged with it using the operator returned by
 * FilterHelper.chooseMergeOperator.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AllBookmarksListener implements ActionListener {
    final SqlConditionDialog dialog;
    AllBookmarksListener(SqlConditionDialog dlg) {
        dialog = dlg;
    }
    public void actionPerformed(ActionEvent e) {
        String sql = dialog.sqlArea.getText();
        String newSql = "";
        if (sql.trim().length() <= 0) {
            newSql = LogCatWindow.bookmarkQuery;
        }
        else {
            String op = FilterHelper.chooseMergeOperator(dialog, 1);
            newSql = FilterHelper.combineConditions(sql, LogCatWindow.bookmarkQuery, op);
        }
        dialog.sqlArea.setText(newSql);
    }
}
