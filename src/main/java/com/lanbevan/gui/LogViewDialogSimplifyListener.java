/*
 * Passes the current query text to FilterHelper.buildPidInCondition and writes whatever it returns
 * back into the editor, replacing the whole query.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogViewDialogSimplifyListener implements ActionListener {
    final LogViewDialog logViewDialog;

    LogViewDialogSimplifyListener(LogViewDialog dialog) {
        this.logViewDialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String condition = FilterHelper.buildPidInCondition(logViewDialog, logViewDialog.queryEditor.getText());
        logViewDialog.queryEditor.setText(condition);
    }
}
