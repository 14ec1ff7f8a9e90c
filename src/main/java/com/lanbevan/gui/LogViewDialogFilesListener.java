package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogViewDialogFilesListener implements ActionListener {
    final LogViewDialog logViewDialog;

    LogViewDialogFilesListener(LogViewDialog dialog) {
        this.logViewDialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // A null result means nothing changes.
        String condition = FilterHelper.buildFileIdCondition(logViewDialog, logViewDialog.tab, logViewDialog.queryEditor.getText());
        if (condition != null) {
            logViewDialog.queryEditor.setText(condition);
            if (condition.contains("/*") && logViewDialog.matchField.getText().trim().isEmpty()) {
                condition = condition.substring(condition.indexOf("/*") + "/*".length());
                if (condition.endsWith("*/")) {
                    condition = condition.substring(0, condition.length() - "*/".length());
                }
                logViewDialog.matchField.setText("[" + condition + "]");
            }
        }

    }
}
