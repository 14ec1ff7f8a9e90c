/*
 * Builds a condition from MatchSettingsDialog and adds it to the editor, preceded by the raw
 * search text as a block comment. Nothing happens if the dialog returns null or if neither tag nor
 * message matching is selected.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TagMsgListener implements ActionListener {
    final SqlConditionDialog dialog;
    TagMsgListener(SqlConditionDialog dlg) {
        dialog = dlg;
    }
    public void actionPerformed(ActionEvent e) {
        MatchSettings ps = MatchSettingsDialog.showDialog(dialog);
        if (ps != null) {
            if (ps.matchTag || ps.matchMsg) {
                String s = ps.getEscapedText();
                String comment = "/*" + ps.text + "*/\n";
                String sql = dialog.sqlArea.getText();
                String newSql = "";

                // Blank editor text is replaced. Otherwise the comment and condition are merged
                // into the existing text as one operand.
                if (sql.trim().isEmpty()) {
                    newSql = comment + s;
                }
                else {
                    String op = FilterHelper.chooseMergeOperator(dialog, 1);
                    newSql = FilterHelper.combineConditions(sql, comment+s, op);
                }
                dialog.sqlArea.setText(newSql);
            }
        }
    }
}
