/*
 * Menu action that replaces the whole query with FilterHelper.buildPidCondition, built from the
 * dialog, its host and the current text. A null result leaves the query unchanged.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogViewDialogPidListener implements ActionListener {
    final LogViewDialog logViewDialog;

    LogViewDialogPidListener(LogViewDialog dialog) {
        this.logViewDialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String condition = FilterHelper.buildPidCondition(logViewDialog, logViewDialog.tab, logViewDialog.queryEditor.getText());
        if (condition != null) {
            logViewDialog.queryEditor.setText(condition);
        }
    }
}
