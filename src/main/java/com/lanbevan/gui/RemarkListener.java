/*
 * Adds LogCatWindow.remarkQuery to the SQL condition. Whitespace-only editor text is replaced by
 * the query, and other text is combined with it through FilterHelper.combineConditions using the
 * operator from chooseMergeOperator.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemarkListener implements ActionListener {
    final SqlConditionDialog dialog;
    RemarkListener(SqlConditionDialog dlg) {
        dialog = dlg;
    }
    public void actionPerformed(ActionEvent e) {
        String sql = dialog.sqlArea.getText();
        String newSql = "";
        if (sql.trim().length() <= 0) {
            newSql = LogCatWindow.remarkQuery;
        }
        else {
            String op = FilterHelper.chooseMergeOperator(dialog, 1);
            newSql = FilterHelper.combineConditions(sql, LogCatWindow.remarkQuery, op);
        }
        dialog.sqlArea.setText(newSql);
    }
}
