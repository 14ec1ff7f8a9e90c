/*
 * Opens the tag picker with the host's tag counts and writes the checked tags into the dialog's
 * tag field, joined with '|' so buildCondition can split them.
 */
package com.lanbevan.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TagSelectListener implements ActionListener {
    final LogViewHost logView;
    final BookmarkConditionDialog dialog;

    TagSelectListener(BookmarkConditionDialog mf, LogViewHost lv) {
        this.dialog = mf;
        this.logView = lv;
    }

    public void actionPerformed(ActionEvent e) {
        ToolSelection selection = TagSelectDialog.showOkOnly(logView.getTagCounts());
        // The field changes only if the picker reports a change; then it is overwritten, and
        // becomes empty if no tag is checked.
        if (selection.dirty) {
            String tags = "";
            for (String s : selection.checked.keySet()) {
                if (selection.checked.get(s)) {
                    // selected
                    if (!tags.isEmpty()) {
                        tags += "|";
                    }
                    tags += s;
                }
            }

            dialog.tagField.setText(tags);
        }
    }
}
