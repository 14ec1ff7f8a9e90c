/*
 * Menu action that replaces the whole query with FilterHelper.buildTypeCondition, built from the
 * dialog and the current text only. A null result leaves the query as it was.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogViewDialogTypesListener implements ActionListener {
    final LogViewDialog logViewDialog;

    LogViewDialogTypesListener(LogViewDialog dialog) {
        this.logViewDialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String condition = FilterHelper.buildTypeCondition(logViewDialog, logViewDialog.queryEditor.getText());
        if (condition != null) {
            logViewDialog.queryEditor.setText(condition);
        }
    }
}
