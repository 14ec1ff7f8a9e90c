/*
 * Adds a condition of the form bmk = N, where N is the value returned by
 * BookmarkColorDialog.showDialog(false). Blank editor text is replaced, and other text is merged
 * through FilterHelper's operator choice.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogBookmarkListener implements ActionListener {
    final SqlConditionDialog dialog;
    LogBookmarkListener(SqlConditionDialog dlg) {
        dialog = dlg;
    }
    public void actionPerformed(ActionEvent e) {
        int ret = BookmarkColorDialog.showDialog(false);
        // A returned 0 means no choice was made, so the editor stays untouched.
        if (ret == 0) {
            return;
        }
        String sql = dialog.sqlArea.getText();
        String newSql = "";
        if (sql.trim().length() <= 0) {
            // Example: a returned 3 on blank text gives "bmk = 3".
            newSql = "bmk = " + String.valueOf(ret);
        }
        else {
            String op = FilterHelper.chooseMergeOperator(dialog, 1);
            newSql = FilterHelper.combineConditions(sql, "bmk = " + String.valueOf(ret), op);
        }
        dialog.sqlArea.setText(newSql);
    }
}
