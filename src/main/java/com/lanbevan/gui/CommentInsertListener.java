package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommentInsertListener implements ActionListener {
    final FilterSettingsDialog owner;

    CommentInsertListener(FilterSettingsDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MatchSettings ms = MatchSettingsDialog.showDialog(this.owner);
        // A null result, or one that matches neither tag nor message, leaves the editor unchanged.
        if (ms != null && (ms.matchTag || ms.matchMsg)) {
            String snippet = ms.getEscapedText();
            String comment = "/*" + ms.text + "*/\n" + snippet;
            String existing = this.owner.sqlEditor.getText();
            String merged;
            if (existing.trim().isEmpty()) {
                merged = comment;
            } else {
                String op = FilterHelper.chooseMergeOperator(this.owner, 1);
                merged = FilterHelper.combineConditions(existing, comment, op);
            }
            this.owner.sqlEditor.setText(merged);
        }
    }
}
