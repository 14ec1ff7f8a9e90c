/*
 * Hands the current SQL condition text to FilterHelper.saveFilterFile with an empty third
 * argument. The editor text itself is not changed.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportFilterListener implements ActionListener {
    final SqlConditionDialog dialog;
    ExportFilterListener(SqlConditionDialog dlg) {
        dialog = dlg;
    }
    public void actionPerformed(ActionEvent e) {
        String sql = dialog.sqlArea.getText();
        FilterHelper.saveFilterFile(dialog, sql, "");
    }
}
