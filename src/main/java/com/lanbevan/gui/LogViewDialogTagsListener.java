/*
 * Menu action that replaces the whole query with FilterHelper.buildTagCondition, built from the
 * dialog, its host and the current text. A null result leaves the query as it was.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogViewDialogTagsListener implements ActionListener {
    final LogViewDialog logViewDialog;

    LogViewDialogTagsListener(LogViewDialog dialog) {
        this.logViewDialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String expr = FilterHelper.buildTagCondition(logViewDialog, logViewDialog.tab, logViewDialog.queryEditor.getText());
        if (expr != null) {
            logViewDialog.queryEditor.setText(expr);
        }
    }
}
