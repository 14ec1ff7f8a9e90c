/*
 * Loads a FilterFile through FilterHelper.loadFilterFile. Only when both the file and its content
 * are non-null does that content replace the whole editor text.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportFilterListener implements ActionListener {
    final SqlConditionDialog dialog;
    ImportFilterListener(SqlConditionDialog dlg) {
        dialog = dlg;
    }
    public void actionPerformed(ActionEvent e) {
        FilterFile filterFile = FilterHelper.loadFilterFile(dialog);
        if (filterFile != null && filterFile.content != null) {
            dialog.sqlArea.setText(filterFile.content);
        }
    }
}
