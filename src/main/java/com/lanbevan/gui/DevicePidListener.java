/*
 * Passes the editor text to FilterHelper.buildPidInCondition, with the dialog as parent, and
 * always writes the returned string back into the editor.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DevicePidListener implements ActionListener {
    final SqlConditionDialog dialog;
    DevicePidListener(SqlConditionDialog dlg) {
        dialog = dlg;
    }
    public void actionPerformed(ActionEvent e) {
        String sql = dialog.sqlArea.getText();
        String s = FilterHelper.buildPidInCondition(dialog, sql);
        dialog.sqlArea.setText(s);
    }
}
