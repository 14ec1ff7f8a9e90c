/*
 * Turns a search picked in the options dialog into a SQL condition, prefixed by a comment with the
 * raw search text. It writes the result into the SQL dialog's editor, joined to any existing text
 * by an operator the user picks.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.lanbevan.gui.utils.TextUtils;

class SearchConditionListener implements ActionListener {
    final SqlConditionDialog dialog;
    SearchConditionListener(SqlConditionDialog dlg) {
        dialog = dlg;
    }
    public void actionPerformed(ActionEvent e) {
        // A null result leaves the editor as it is.
        SearchOptions sOpt = SearchOptionsDialog.show(dialog);
        if (sOpt != null) {
            String condition = "";
            String comment = "/*" + sOpt.text + "*/\n";
            String where = TextUtils.toSqlWhere(sOpt.text,  sOpt.matchCase, sOpt.wholeWord);

            String sql = dialog.sqlArea.getText();
            String newSql = "";

            // The user is only asked for a merge operator when there is existing text.
            if (sql.trim().isEmpty()) {
                newSql = comment + where;
            }
            else {
                String op = FilterHelper.chooseMergeOperator(dialog, 1);
                newSql = FilterHelper.combineConditions(sql, comment+where, op);
            }
            dialog.sqlArea.setText(newSql);
        }
    }
}
